package com.c25k.reboot.utils;

import java.util.UUID;

/**
 * One id per install, made on first use and kept in preferences, that names the user to support.
 */
public class UserIdUtils {

    private static final String KEY_EXTERNAL_USER_ID = "external_user_id";

    public static String getExternalUserId() {
        SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance();
        String userId = preferences.get(KEY_EXTERNAL_USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.set(KEY_EXTERNAL_USER_ID, userId);
        }
        return userId;
    }
}
