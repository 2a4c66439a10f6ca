package com.c25k.reboot.home;

import android.app.Activity;

import com.c25k.reboot.notification.NotificationSettingsData;

public class BaseActivity extends Activity {

    /**
     * While true, AdManagerActivity leaves its banner alone in every lifecycle method.
     */
    public static boolean RECREATED = false;

    /**
     * How the workout notification is worded; null until set.
     */
    public static NotificationSettingsData notificationSettingsData;
}
