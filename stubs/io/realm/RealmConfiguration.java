/*
 * Holds the file, schema version and migration that the Realm stub reads.
 */
package io.realm;

import java.io.File;

/**
 * Stand-in for Realm's configuration (see Realm): a file name in the app's files folder, a schema
 * version and the migration that steps an older file up to it.
 */
public class RealmConfiguration {

    private final File file;
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(File file, long schemaVersion, RealmMigration migration) {
        this.file = file;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    public String getRealmFileName() {
        return file.getName();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    File getFile() {
        return file;
    }

    RealmMigration getMigration() {
        return migration;
    }

    public static class Builder {

        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        /**
         * The flag is ignored; Realm uses it to allow or refuse UI-thread writes.
         */
        public Builder allowWritesOnUiThread(boolean allowed) {
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.applicationContext.getFilesDir(), name), schemaVersion, migration);
        }
    }
}
