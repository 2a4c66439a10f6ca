package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Stand-in for Firebase Analytics (see FirebaseApp). It keeps the collection switch and the last
 * event of each name in the preferences file "firebase_analytics" on this device; while
 * collection is off, events are dropped.
 */
public class FirebaseAnalytics {

    private final SharedPreferences store;

    private FirebaseAnalytics(Context context) {
        store = context.getSharedPreferences("firebase_analytics", Context.MODE_PRIVATE);
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics(context.getApplicationContext());
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        store.edit().putBoolean("collection_enabled", enabled).apply();
    }

    public void logEvent(String name, Bundle params) {
        if (store.getBoolean("collection_enabled", true)) {
            store.edit().putString("event_" + name, params.toString()).apply();
        }
    }
}
