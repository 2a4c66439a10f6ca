/*
 * One shared object holding the fixed source name "c25k".
 */
package com.c25k.reboot.achievements.client

object AchievementsInfo {

    val appSource = "c25k"
}
