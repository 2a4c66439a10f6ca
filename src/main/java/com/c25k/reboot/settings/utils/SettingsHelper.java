/*
 * Static helpers behind the settings screen: a legal-disclaimer dialog showing the app version,
 * with a hidden tap sequence that reveals the Firebase messaging token, plus launchers for
 * sharing, feedback email, store rating, social pages, keep-screen-on and reminder scheduling.
 * Most launchers build an implicit Intent with FLAG_ACTIVITY_NEW_TASK and start it from the
 * application context, which needs that flag because it is not an activity. The tap counter and
 * its start time are static, so they are shared by every disclaimer dialog opened in the process.
 * Screen and reminder behaviour come from the SharedPreferencesUtils keys "sleeps" and
 * "REMINDER_STATUS".
 */
package com.c25k.reboot.settings.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.c25k.reboot.BuildConfig;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.notification.LocalNotificationManager;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.utils.SocialMediaUtils;
import com.c25k.reboot.utils.UserIdUtils;
import com.c25k.reboot.view.CustomAlertDialogBuilder;
import com.c25k.reboot.view.SimpleAlertDialogBuilder;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SettingsHelper {
    private static final String TAG = SettingsHelper.class.getSimpleName();
    /**
     * Taps counted in the current window; reset to 0 when it reaches 10 or when a tap arrives
     * after the window has closed.
     */
    private static int fcmTokenGenerateCounter;
    /**
     * Epoch milliseconds of the first tap in the current window; 0 means no window is open.
     */
    private static long fcmTokenGenerateStartTime;
    /**
     * Window length in minutes, converted to milliseconds on each tap.
     */
    private static int fcmTokenGenerateMinutes = 1;


    public static void showLegalDisclaimerDialog(CustomAlertDialogBuilder alertDialogBuilder, Activity activity) {
        alertDialogBuilder.setTitle(RunningApp.getApp().getString(R.string.text_legal_disclaimer));
        alertDialogBuilder.setDescription(RunningApp.getApp().getString(R.string.text_legal_disclaimer_description));
        alertDialogBuilder.setLink("https://www.app-maker.example/privacy-policy/", "https://www.app-maker.example/privacy-policy/");
        alertDialogBuilder.setAppVersion(getAppVersion());
        // Ten taps within fcmTokenGenerateMinutes show the FCM registration token
        alertDialogBuilder.setFCMToken(v -> {
            // The first tap opens the window, so its timeDiff is 0 and it counts as tap one.
            if (fcmTokenGenerateStartTime == 0) {
                fcmTokenGenerateStartTime = System.currentTimeMillis();
            }
            long timeDiff = System.currentTimeMillis() - fcmTokenGenerateStartTime;
            // Example with the 1-minute window: taps from 0 s to 50 s count up, and the tenth
            // shows the token and resets both fields. A tap at 70 s resets both without being
            // counted, so the next tap opens a fresh window.
            if (timeDiff < TimeUnit.MINUTES.toMillis(fcmTokenGenerateMinutes)) {
                fcmTokenGenerateCounter++;
                if (fcmTokenGenerateCounter == 10) {
                    showFCMToken(activity);
                    fcmTokenGenerateCounter = 0;
                    fcmTokenGenerateStartTime = 0;
                }
            } else {
                fcmTokenGenerateCounter = 0;
                fcmTokenGenerateStartTime = 0;
            }
        });
        // Both callbacks are empty, so pressing OK triggers no action from this helper.
        alertDialogBuilder.setButton(RunningApp.getApp().getString(R.string.text_ok), new CustomAlertDialogBuilder.DialogClickListener() {
            @Override
            public void onPositiveButtonClicked() {

            }

            @Override
            public void onNegativeButtonClicked() {

            }
        });
        alertDialogBuilder.showDialog();
    }

    private static void showFCMToken(Activity activity) {
        // The token arrives asynchronously; on failure only a warning is logged and no dialog
        // appears.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w(TAG, "getInstanceId failed", task.getException());
                return;
            }
            String token = task.getResult();
            // The cast requires the activity given to showLegalDisclaimerDialog to be a
            // BaseActivity, otherwise a ClassCastException is thrown when the token arrives.
            SimpleAlertDialogBuilder.showAlertDialog((BaseActivity) activity,
                    "FCM Registration Token",
                    token,
                    "Copy to Clipboard",
                    "Cancel",
                    (dialog, which) -> {
                        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Only the positive button copies the token; the negative handler does
                        // nothing.
                        clipboardManager.setText(token);
                    }, (dialog, which) -> {
                    });
        });
    }


    private static String getAppVersion() {
        PackageManager pm = RunningApp.getApp().getPackageManager();
        // Stays empty if the package manager is missing or the lookup throws, so the dialog
        // receives an empty version instead of an exception.
        String versionName = "";
        if (pm != null) {
            try {
                PackageInfo info = pm.getPackageInfo(RunningApp.getApp().getPackageName(), 0);
                versionName = "v." + info.versionName;
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    public static void shareApp() {
        // The store link uses the package name at run time, so it matches the installed
        // application id.
        String title = RunningApp.getApp().getString(R.string.text_share_subject, RunningApp.getApp().getString(R.string.text_app_type));
        String message = RunningApp.getApp().getString(R.string.text_share_text,
                RunningApp.getApp().getString(R.string.text_app_name) + " (https://play.google.com/store/apps/details?id=" + RunningApp.getApp().getPackageName() + ")",
                SocialMediaUtils.getFacebookWebPageUrl(), SocialMediaUtils.getTwitterUrl(), SocialMediaUtils.getInstagramUrl(),
                "https://forums.app-maker.example");
        LogService.log(TAG, "Share text " + message);
        // A null recipient means the share intent carries no EXTRA_EMAIL.
        startShareIntent(null, title, message);
    }

    public static void sendFeedback(Context context) {
        String feedbackSubject = RunningApp.getApp().getString(R.string.text_feedback_subject);
        // The body is filled with app name, version, device model with manufacturer, OS release
        // and the external user id.
        String feedbackText = RunningApp.getApp().getString(R.string.text_feedback_text,
                BuildConfig.APP_NAME,
                BuildConfig.VERSION_NAME,
                android.os.Build.MODEL + " " + android.os.Build.MANUFACTURER,
                Build.VERSION.RELEASE,
                UserIdUtils.getExternalUserId());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, while the
        // address goes in EXTRA_EMAIL.
        intent.setData(Uri.parse("mailto:"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contactus@app-maker.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, feedbackSubject);
        intent.putExtra(Intent.EXTRA_TEXT, feedbackText);
        // No resolveActivity check is made here, so if no email app is installed, startActivity
        // throws ActivityNotFoundException to the caller.
        context.startActivity(intent);
    }

    private static void startShareIntent(String to, String title, String message) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        if (!TextUtils.isEmpty(to)) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        }
        // The chooser is started only if some app handles plain text; otherwise the call just
        // logs.
        if (intent.resolveActivity(RunningApp.getApp().getPackageManager()) != null) {
            Intent chooserIntent = Intent.createChooser(intent, "Share via");
            // The chooser is a new Intent, so the flag is set again before it is started from the
            // application context.
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            RunningApp.getApp().startActivity(chooserIntent);
        } else {
            LogService.log(TAG, "No share client is installed!");
        }
    }

    public static void rateUs() {
        Intent goToGooglePlay = new Intent(Intent.ACTION_VIEW);
        goToGooglePlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goToGooglePlay.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + RunningApp.getApp().getPackageName()));
        // Without a handler for the https URL, nothing is started and only a log line is written.
        if (goToGooglePlay.resolveActivity(RunningApp.getApp().getPackageManager()) != null) {
            RunningApp.getApp().startActivity(goToGooglePlay);
        } else {
            LogService.log(TAG, "No web opening client is installed");
        }
    }

    public static void followUs(Context context, String appUrl) {
        Intent followIntent = new Intent(Intent.ACTION_VIEW);
        followIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        followIntent.setData(Uri.parse(appUrl));
        // A resolvable intent is started from the application context, where a SecurityException
        // is caught and logged.
        if (followIntent.resolveActivity(RunningApp.getApp().getPackageManager()) != null) {
            try {
                RunningApp.getApp().startActivity(followIntent);
            } catch (SecurityException e) {
                LogService.log(TAG, e.getLocalizedMessage());
            }
        } else {
            try {
                // With no resolved handler the start is still tried through the caller's context,
                // and the resulting ActivityNotFoundException is caught and logged.
                context.startActivity(followIntent);
            } catch (ActivityNotFoundException e) {
                LogService.log(TAG, e.getLocalizedMessage());
            }
        }
    }

    public static void shareWithFacebook(Context context, String appUrl) {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        facebookIntent.setData(Uri.parse(appUrl));
        if (facebookIntent.resolveActivity(RunningApp.getApp().getPackageManager()) != null) {
            RunningApp.getApp().startActivity(facebookIntent);
        } else {
            // When nothing handles appUrl, the intent falls back to the Facebook web page URL;
            // this start is not wrapped in a try, so an exception reaches the caller.
            facebookIntent.setData(Uri.parse(SocialMediaUtils.getFacebookWebPageUrl()));
            context.startActivity(facebookIntent);
        }
    }


    public static void setScreenAlwaysOn(Activity activity) {
        // A null or finishing activity is skipped and its window flags stay unchanged.
        if (activity != null && !activity.isFinishing()) {
            // The "sleeps" preference defaults to false; false clears the flag, so a screen kept
            // on earlier does not stay on.
            boolean sleepFlag = SharedPreferencesUtils.getInstance().get("sleeps", false);
            if (sleepFlag) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public static void setReminder(Context context) {
        // Reminders are off by default. Enabling them schedules all notifications, while disabling
        // cancels the reminder alarm of each weekday, set under its DAY_OF_WEEK request code.
        boolean isReminderEnabled = SharedPreferencesUtils.getInstance().get("REMINDER_STATUS", false);
        if (isReminderEnabled) {
            LocalNotificationManager.setupAllNotifications(context);
        } else {
            // Calendar.SUNDAY to Calendar.SATURDAY runs from 1 to 7, so seven cancellations are
            // made.
            for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
                LocalNotificationManager.cancelNotification(context, day);
            }
        }
    }

}
