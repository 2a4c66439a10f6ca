/*
 * Checks the application's startup: it registers itself as the static app, builds a Realm
 * configuration for "c25k_free.realm" at schema version 1, leaves tip images in the files
 * directory, keeps a skin color that starts as LIGHT and can be changed, and forwards rate-dialog
 * feedback to an analytics event stored in preferences. The second test writes an older stored
 * version into the database file and expects opening Realm to run one logged migration and to
 * store version 1.
 */
package com.c25k.reboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cytelix.rateme.AppRaterActionsInterceptorProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import io.realm.Realm;
import io.realm.RealmConfiguration;

@RunWith(RobolectricTestRunner.class)
public class RunningAppTest {

    @Test
    public void startSetsUpRealmSkinsTipImagesAndRateTracking() {
        RunningApp app = (RunningApp) RuntimeEnvironment.getApplication();
        // getApp must return the instance Robolectric created, so code that reaches the app
        // statically sees this same object.
        assertSame(app, RunningApp.getApp());

        RealmConfiguration configuration = app.getRealmConfiguration();
        assertEquals("c25k_free.realm", configuration.getRealmFileName());
        assertEquals(1, configuration.getSchemaVersion());
        assertTrue(new File(app.getFilesDir(), "tips/tip_1.png").exists());

        assertEquals("LIGHT", app.getSkinData().getColorName());
        app.setAppSkinColor("DARK");
        assertEquals("DARK", app.getSkinData().getColorName());

        AppRaterActionsInterceptorProxy.INSTANCE.onFeedbackTriggered();
        String event = app.getSharedPreferences("firebase_analytics", Context.MODE_PRIVATE)
                .getString("event_category_rate_dialog", "");
        // The event text doubles as the assertion message, so a failure shows what was recorded.
        assertTrue(event, event.contains("app_feedback_action"));
    }

    @Test
    public void olderStoredSchemaVersionRunsMigrations() throws Exception {
        RunningApp app = (RunningApp) RuntimeEnvironment.getApplication();
        File realmFile = new File(app.getFilesDir(), "c25k_free.realm");
        // No migration log exists before the file is written, so the single log counted below
        // comes from this open.
        assertFalse(ShadowLog.getLogsForTag("RealmMigrations").size() > 0);

        // The file holds "0", below the configured version 1, so the open is expected to migrate
        // once and write "1" back.
        Files.write(realmFile.toPath(), "0".getBytes());
        Realm.getInstance(app.getRealmConfiguration());

        assertEquals(1, ShadowLog.getLogsForTag("RealmMigrations").size());
        assertEquals("1", new String(Files.readAllBytes(realmFile.toPath())));
    }
}
