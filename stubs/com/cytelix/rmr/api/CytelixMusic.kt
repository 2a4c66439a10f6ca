/*
 * Stand-in for the maker's music library (not served): it keeps the player configuration and the
 * initializer that the app starts it with, and plays nothing.
 */
package com.cytelix.rmr.api

import android.content.Context

object CytelixMusic {

    private var playerVisibilityConfig: PlayerVisibilityConfig? = null
    private var initializer: CytelixMusicInitializer? = null

    fun init(playerVisibilityConfig: PlayerVisibilityConfig, initializer: CytelixMusicInitializer) {
        this.playerVisibilityConfig = playerVisibilityConfig
        this.initializer = initializer
    }
}

class PlayerVisibilityConfig(val visible: Boolean)

class DefaultCytelixMusicPlayerConfig {

    fun buildPlayerVisibilityConfig() = PlayerVisibilityConfig(true)
}

class CytelixMusicInitializer(val contextProvider: () -> Context)
