/*
 * Decides whether the user is grandfathered using two shared-preference entries, a boolean flag
 * and a stored version code. isActive returns true while no flag is stored; once one exists it
 * defers to getStateBasedOnPreviousVersionStored, which checks the flag, then the stored version
 * against 303, and otherwise stores 320.
 */
package com.c25k.reboot.subscription.unlocking

import com.c25k.reboot.utils.SharedPreferencesUtils
import com.c25k.reboot.utils.Utils

import timber.log.Timber

object GrandfatheringStateManager {

    private const val IS_GRANDFATHERING_ACTIVE = "is_grandfathering_active"

    private const val PREVIOUS_VERSION = "previous_app_locking_version"

    /**
     * With the flag false and 320 stored, later isActive calls return false, because 320 is above
     * 303.
     */
    fun setup() {
        SharedPreferencesUtils.getInstance().set(
            IS_GRANDFATHERING_ACTIVE, false
        )
        SharedPreferencesUtils.getInstance().set(
            PREVIOUS_VERSION, 320
        )

        Timber.i("Setup Grandfathering State - is grandfathering enabled: false")
        Timber.i("Setup Grandfathering State - storing current version as previous version: 320")
    }

    fun isActive(): Boolean {
        // Without a stored grandfathering flag the user is treated as grandfathered
        var isActive = true

        if (SharedPreferencesUtils.getInstance().contains(IS_GRANDFATHERING_ACTIVE)) {
            isActive = getStateBasedOnPreviousVersionStored()
        }

        Timber.i("Current Grandfathering State - is grandfathering enabled: $isActive")

        return isActive
    }

    private fun getStateBasedOnPreviousVersionStored(): Boolean {
        val isActive = SharedPreferencesUtils.getInstance().get(
            IS_GRANDFATHERING_ACTIVE, false
        )

        // A stored true skips the version check entirely.
        if (isActive) {
            return true
        }

        if (SharedPreferencesUtils.getInstance().contains(PREVIOUS_VERSION)) {
            val previousVersion = SharedPreferencesUtils.getInstance().get(
                PREVIOUS_VERSION,
                -1
            )

            Timber.i("Grandfathering State - check the previous version code: $previousVersion")

            // Example: a stored 300 gives true, while 320 gives false.
            return previousVersion <= 303
        }

        // Reached only when the flag is stored as false and no version is stored. Storing 320
        // sends later calls through the version branch.
        Timber.i("Setup Current Grandfathering State - storing current version as previous version: 320")
        SharedPreferencesUtils.getInstance().set(
            PREVIOUS_VERSION, 320
        )

        // In the C25K app the flag becomes true, so later calls return at the first check.
        if (Utils.isC25KApp()) {
            SharedPreferencesUtils.getInstance().set(
                IS_GRANDFATHERING_ACTIVE, true
            )
            return true
        }

        // Here isActive is false.
        return isActive
    }
}
