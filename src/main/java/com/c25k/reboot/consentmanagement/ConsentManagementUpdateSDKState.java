/*
 * Each method writes one SDK's answer under its own "terms_..." key and does nothing more. The SDK
 * follows only after a reader such as SDKTermsSetupManager or FlurryEventManager.updateFlurryState
 * runs. Those readers default a missing key to -1 and enable collection only on exactly 1, so 0 or
 * any other number counts as declined.
 */
package com.c25k.reboot.consentmanagement;

import com.c25k.reboot.utils.SharedPreferencesUtils;

/**
 * Stores the user's answer for each SDK: 1 accepted, 0 declined.
 */
public class ConsentManagementUpdateSDKState {

    public static void updateFlurryState(int value) {
        SharedPreferencesUtils.getInstance().set("terms_flurry", value);
    }

    public static void updateFirebaseCrashlyticsState(int value) {
        SharedPreferencesUtils.getInstance().set("terms_firebase_crashlytics", value);
    }

    public static void updateFirebaseAnalyticsState(int value) {
        SharedPreferencesUtils.getInstance().set("terms_firebase_analytics", value);
    }

    public static void updateGoogleAnalyticsState(int value) {
        SharedPreferencesUtils.getInstance().set("terms_google_analytics", value);
    }

    public static void updateAppiraterState(int value) {
        SharedPreferencesUtils.getInstance().set("terms_appirater", value);
    }

    public static void updateFacebookState(int value) {
        SharedPreferencesUtils.getInstance().set("terms_facebook", value);
    }
}
