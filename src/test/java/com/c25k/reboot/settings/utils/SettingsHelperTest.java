/*
 * Exercises the SettingsHelper actions under Robolectric. It covers the legal disclaimer dialog
 * and the token dialog hidden behind its version label, the share and feedback intents, and
 * opening links with and without an app to handle them. It also covers the keep-screen-on flag and
 * the reminder alarms driven by SharedPreferencesUtils values. installHandlerFor makes an intent
 * resolvable, and each started activity is read back from the application's shadow.
 */
package com.c25k.reboot.settings.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import com.c25k.reboot.R;
import com.c25k.reboot.home.MainActivity;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.view.CustomAlertDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets an app on the device handle the intent. */
    private void installHandlerFor(Intent intent) {
        // A ResolveInfo with an activityInfo is what the shadow package manager hands back for
        // this intent, so code that asks whether some app resolves it gets a yes.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.handler";
        handler.activityInfo.name = "Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    @Test
    public void legalDisclaimerShowsVersionAndTenTapsShowTheTokenToCopy() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SettingsHelper.showLegalDisclaimerDialog(new CustomAlertDialogBuilder(activity), activity);

        // The helper shows the dialog itself, so the test reads it back as the latest shown dialog
        // and finds its views by ID.
        AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Legal disclaimer", ((TextView) disclaimer.findViewById(R.id.tvDialogTitle)).getText().toString());
        assertTrue(((TextView) disclaimer.findViewById(R.id.tvDialogDescription)).getText().length() > 0);
        assertEquals("https://www.app-maker.example/privacy-policy/", ((TextView) disclaimer.findViewById(R.id.tvDialogLink)).getText().toString());
        TextView version = disclaimer.findViewById(R.id.tvAppVersion);
        // The label is v. plus 144.27, the number the feedback body must also contain.
        assertEquals("v.144.27", version.getText().toString());

        // Nine taps still leave the disclaimer on top; only the tenth opens the token dialog.
        for (int tap = 0; tap < 9; tap++) {
            version.performClick();
        }
        assertSame(disclaimer, ShadowDialog.getLatestDialog());

        version.performClick();
        AlertDialog tokenDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String token = shadowOf(tokenDialog).getMessage().toString();
        assertFalse(token.isEmpty());
        // The positive button copies the dialog's message; idling the main looper runs any posted
        // work before the clipboard is read.
        tokenDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void shareAppAndFeedbackCarryTheirTexts() {
        // shareApp starts a chooser whose EXTRA_INTENT is the plain-text send intent, and that
        // intent's text holds the store link and both social links.
        installHandlerFor(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        SettingsHelper.shareApp();
        // Started activities queue up, so each getNextStartedActivity returns the intent from the
        // call just before it.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=com.c25k")
                && text.contains("facebook.com/examplerunapp") && text.contains("instagram.com/examplerunapp"));

        SettingsHelper.sendFeedback(app);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("contactus@app-maker.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("144.27"));
    }

    @Test
    public void linksOpenWhenHandledElseLogOrFallBack() {
        // While no app resolves the store URL, rateUs starts nothing.
        SettingsHelper.rateUs();
        assertNull(shadowOf(app).getNextStartedActivity());

        Uri store = Uri.parse("https://play.google.com/store/apps/details?id=com.c25k");
        // Once a handler resolves that exact view intent, the same call opens the store page.
        installHandlerFor(new Intent(Intent.ACTION_VIEW, store));
        SettingsHelper.rateUs();
        assertEquals(store, shadowOf(app).getNextStartedActivity().getData());

        // No handler is added here, yet followUs starts a view of the URL unchanged.
        SettingsHelper.followUs(app, "https://twitter.com/examplerunapp");
        assertEquals("https://twitter.com/examplerunapp", shadowOf(app).getNextStartedActivity().getDataString());

        SettingsHelper.shareWithFacebook(app, "fb://page/examplerunapp");
        assertEquals("http://www.facebook.com/examplerunapp", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void screenOnAndRemindersFollowTheirPreferences() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // sleeps true sets FLAG_KEEP_SCREEN_ON on the activity's window, and sleeps false clears
        // it again.
        SharedPreferencesUtils.getInstance().set("sleeps", true);
        SettingsHelper.setScreenAlwaysOn(activity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        SharedPreferencesUtils.getInstance().set("sleeps", false);
        SettingsHelper.setScreenAlwaysOn(activity);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // With REMINDER_STATUS true, setReminder schedules three alarms; once it is false, the
        // next call leaves none scheduled, so it cancels those three.
        SharedPreferencesUtils.getInstance().set("REMINDER_STATUS", true);
        SettingsHelper.setReminder(app);
        assertEquals(3, shadowOf(alarmManager).getScheduledAlarms().size());

        SharedPreferencesUtils.getInstance().set("REMINDER_STATUS", false);
        SettingsHelper.setReminder(app);
        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
    }
}
