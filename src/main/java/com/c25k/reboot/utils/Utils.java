package com.c25k.reboot.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import com.c25k.reboot.BuildConfig;
import com.c25k.reboot.RunningApp;

import java.util.Locale;

public class Utils {

    public static boolean isC25KApp() {
        return BuildConfig.APPLICATION_ID.equals("com.c25k");
    }

    /**
     * Distance, and the calories worked out from it, are tracked by GPS, so they exist only once
     * the location permission is granted.
     */
    public static boolean hasWorkoutStats() {
        return RunningApp.getApp().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isChineseLocalization() {
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }
}
