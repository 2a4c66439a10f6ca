package io.realm;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for Realm, whose native core has no JVM build. It keeps each configuration's schema
 * version in the file that the configuration names and runs the configuration's migration when
 * the stored version is older. It holds no objects.
 */
public class Realm {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private Realm() {
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        File file = configuration.getFile();
        try {
            if (file.exists()) {
                long storedVersion = Long.parseLong(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim());
                if (storedVersion < configuration.getSchemaVersion()) {
                    configuration.getMigration().migrate(new DynamicRealm(), storedVersion, configuration.getSchemaVersion());
                }
            }
            Files.write(file.toPath(), String.valueOf(configuration.getSchemaVersion()).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open " + file, e);
        }
        return new Realm();
    }

    public void close() {
    }
}
