/*
 * Writes each message to logcat at debug level under the given tag.
 */
package com.c25k.reboot.utils;

import android.util.Log;

public class LogService {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
