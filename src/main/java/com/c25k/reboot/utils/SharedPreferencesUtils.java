/*
 * A lazily created singleton over one private SharedPreferences file; the static type of the value
 * or default passed picks the get or set overload.
 */
package com.c25k.reboot.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. RunningApp.onCreate calls init before anything reads or writes.
 */
public class SharedPreferencesUtils {

    private static final String PREFERENCES_NAME = "c25k_preferences";

    private static SharedPreferencesUtils instance;
    /**
     * Null until init, so any get, set or contains before it throws NullPointerException.
     */
    private SharedPreferences preferences;

    public static synchronized SharedPreferencesUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtils();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * A key stored as another type throws ClassCastException, e.g. get("terms_flurry", false)
     * after set("terms_flurry", 1).
     */
    public boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so an
     * immediate get already sees the value.
     */
    public void set(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void set(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
