package com.flurry.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Flurry analytics SDK (not served). It keeps its API key, its data collection
 * switch and whether a session is open in the preferences file "flurry_agent" on this device.
 */
public final class FlurryAgent {

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("flurry_agent", Context.MODE_PRIVATE);
    }

    private static Context applicationContext;

    public static void init(Context context, String apiKey) {
        applicationContext = context.getApplicationContext();
        store(context).edit().putString("api_key", apiKey).apply();
    }

    public static void setDataCollectionEnabled(boolean enabled) {
        store(applicationContext).edit().putBoolean("data_collection_enabled", enabled).apply();
    }

    public static void onStartSession(Context context, String apiKey) {
        store(context).edit().putString("api_key", apiKey).putBoolean("session_open", true).apply();
    }

    public static void onEndSession(Context context) {
        store(context).edit().putBoolean("session_open", false).apply();
    }
}
