/*
 * Holds app-wide string constants: a client id, the Realm file name and a store link.
 */
package com.c25k.reboot.config;

public class Config {

    public static final String MFP_CLIENT_ID = "c25ktrainer";

    /**
     * The Realm file that RunningApp.initRealmConfiguration opens.
     */
    public static final String REALM_DATABASE_NAME = "c25k_free.realm";

    public static final String NEXT_APP_URL = "https://play.google.com/store/apps/details?id=com.c10kforpink&hl=en";
}
