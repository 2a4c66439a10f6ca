package com.c25k.reboot.database;

import com.c25k.reboot.utils.LogService;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Steps a stored schema up one version at a time to RunningApp.DB_SCHEMA_NEW_VERSION. Version 1
 * is the first schema the app holds, so the step from 0 changes no field.
 */
public class RealmMigrations implements RealmMigration {

    private static final String TAG = "RealmMigrations";

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        for (long version = oldVersion; version < newVersion; version++) {
            LogService.log(TAG, "migrate() schema " + version + " -> " + (version + 1));
        }
    }
}
