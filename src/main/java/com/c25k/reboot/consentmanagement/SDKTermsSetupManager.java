/*
 * Reads each stored consent int and turns Firebase collection on only for exactly 1. A key never
 * written gives the default -1, so collection stays off until the user accepts. Run it after a
 * ConsentManagementUpdateSDKState write so the SDK follows the new answer.
 */
package com.c25k.reboot.consentmanagement;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Applies the stored answers to the Firebase SDKs: each collects data only once accepted.
 */
public class SDKTermsSetupManager {

    public static void updateFirebaseCrashlyticsState() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(
                SharedPreferencesUtils.getInstance().get("terms_firebase_crashlytics", -1) == 1);
    }

    public static void updateFirebaseAnalyticsState() {
        FirebaseAnalytics.getInstance(RunningApp.getApp()).setAnalyticsCollectionEnabled(
                SharedPreferencesUtils.getInstance().get("terms_firebase_analytics", -1) == 1);
    }
}
