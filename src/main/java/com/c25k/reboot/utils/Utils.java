/*
 * Static checks on the build, permissions, locale and network, each answered fresh on every call.
 * The permission and network checks go through RunningApp's application and need it created.
 */
package com.c25k.reboot.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
        // Compares language codes only, so zh_CN and zh_TW both count as Chinese.
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    public static boolean hasNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RunningApp.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and reads as offline; connected means a link is up, not
        // that a server is reachable.
        return network != null && network.isConnected();
    }
}
