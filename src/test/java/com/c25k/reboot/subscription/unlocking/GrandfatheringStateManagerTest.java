/*
 * Checks how GrandfatheringStateManager.isActive reads the is_grandfathering_active flag and the
 * previous_app_locking_version preference, and what it writes when the version is missing.
 */
package com.c25k.reboot.subscription.unlocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.c25k.reboot.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrandfatheringStateManagerTest {

    private final SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance();

    @Test
    public void activeWithoutStoredFlagAndInactiveAfterSetup() {
        // With no flag stored, the manager counts as active; setup then stores state that makes it
        // inactive.
        assertTrue(GrandfatheringStateManager.INSTANCE.isActive());

        GrandfatheringStateManager.INSTANCE.setup();

        assertFalse(GrandfatheringStateManager.INSTANCE.isActive());
    }

    @Test
    public void flagWithoutStoredVersionStoresCurrentVersionAndStaysActive() {
        // With a false flag and no version, isActive stores 320 as the version and sets the flag
        // to true, so the second call is active too.
        preferences.set("is_grandfathering_active", false);

        assertTrue(GrandfatheringStateManager.INSTANCE.isActive());
        assertEquals(320, preferences.get("previous_app_locking_version", -1));
        assertTrue(preferences.get("is_grandfathering_active", false));
        assertTrue(GrandfatheringStateManager.INSTANCE.isActive());
    }

    @Test
    public void storedVersionDecidesUpTo303() {
        preferences.set("is_grandfathering_active", false);
        preferences.set("previous_app_locking_version", 303);
        assertTrue(GrandfatheringStateManager.INSTANCE.isActive());

        // Version 304 turns it off while 303 keeps it on, so 303 is the highest stored version
        // that stays active.
        preferences.set("previous_app_locking_version", 304);
        assertFalse(GrandfatheringStateManager.INSTANCE.isActive());
    }
}
