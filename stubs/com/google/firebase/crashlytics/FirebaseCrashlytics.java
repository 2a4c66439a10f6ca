package com.google.firebase.crashlytics;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for Firebase Crashlytics (see FirebaseApp): it keeps its collection switch in the
 * preferences file "firebase_crashlytics" on this device.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("firebase_crashlytics", Context.MODE_PRIVATE)
                .edit().putBoolean("collection_enabled", enabled).apply();
    }
}
