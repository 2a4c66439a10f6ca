package com.c25k.reboot.achievements.client

import android.content.Context
import com.cytelix.achievements.api.AchievementsClient

/**
 * The app's side of the achievements library. The context is asked for only when it is needed.
 */
class RunAchievementClient(private val contextProvider: () -> Context) : AchievementsClient {

    override fun getContext(): Context = contextProvider()
}
