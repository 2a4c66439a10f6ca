package com.c25k.reboot.utils;

import com.c25k.reboot.BuildConfig;

public class Utils {

    public static boolean isC25KApp() {
        return BuildConfig.APPLICATION_ID.equals("com.c25k");
    }
}
