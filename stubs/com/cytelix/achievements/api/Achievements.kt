/*
 * Stand-in for the maker's achievements library (not served): it keeps the configuration that the
 * app starts it with and shows no achievements.
 */
package com.cytelix.achievements.api

import android.content.Context

object Achievements {

    private var config: Config? = null

    fun init(context: Context, config: Config) {
        this.config = config
    }
}

/** The app's side of the library. */
interface AchievementsClient {

    fun getContext(): Context
}

class Config private constructor(
    val appSource: String,
    val client: AchievementsClient,
    val webClientId: String,
    val visualSettings: VisualSettings?,
    val initialSyncEnabled: Boolean
) {

    class Builder(
        private val appSource: String,
        private val client: AchievementsClient,
        private val webClientId: String
    ) {
        private var visualSettings: VisualSettings? = null
        private var initialSyncEnabled = false

        fun withVisualSettings(visualSettings: VisualSettings) = apply { this.visualSettings = visualSettings }

        fun enableInitialSyncFeature(enabled: Boolean) = apply { initialSyncEnabled = enabled }

        fun build() = Config(appSource, client, webClientId, visualSettings, initialSyncEnabled)
    }
}

class VisualSettings(val progressViewSettings: ProgressViewSettings, val itemsOrganisationType: ItemsOrganisationType) {

    class ProgressViewSettings(val type: ProgressViewType, val title: String, val visible: Boolean)

    enum class ProgressViewType { RUNS }

    enum class ItemsOrganisationType { MONTH }
}
