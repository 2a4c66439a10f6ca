package com.c25k.reboot.home;

import android.app.Activity;

public class BaseActivity extends Activity {

    /**
     * While true, AdManagerActivity leaves its banner alone in every lifecycle method.
     */
    public static boolean RECREATED = false;
}
