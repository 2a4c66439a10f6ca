/*
 * Builds and schedules the app's local notifications: the notification for a workout in progress,
 * messages posted at once, and alarm-driven workout reminders and promos. Scheduling goes through
 * setAppNotification. It sets one AlarmManager alarm per Calendar, each firing a broadcast to
 * NotificationReceiver that carries the message and a request code; showNotification posts a
 * notification with such a code as its id. Every path posts to one default channel, which
 * createChannel registers without sound on Android 8 and later. The workout notification's text
 * depends on the shared BaseActivity.notificationSettingsData, read each time the notification is
 * built.
 */
package com.c25k.reboot.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.c25k.reboot.BuildConfig;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.database.models.Task;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.home.MainActivity;
import com.c25k.reboot.settings.reminder.datasource.CustomReminderDataSource;
import com.c25k.reboot.settings.reminder.entities.DayOfWeek;
import com.c25k.reboot.settings.reminder.entities.DayTime;
import com.c25k.reboot.settings.reminder.entities.ReminderTime;
import com.c25k.activity.SplashActivity;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.Utils;
import com.c25k.reboot.workout.WorkoutUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LocalNotificationManager {
    private static final String TAG = LocalNotificationManager.class.getSimpleName();

    /**
     * Intent extra keys. NOTIFICATION_REQUEST_CODE is written both into scheduled broadcasts by
     * setAppNotification and into the SplashActivity launch intent by showNotification.
     */
    public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
    public static final String NOTIFICATION_REQUEST_CODE = "NOTIFICATION_REQUEST_CODE";

    /**
     * These ids also serve as request codes. WORKOUT_NOTIFICATION_ID and PROMO_NOTIFICATION_ID
     * decide how setAppNotification derives each alarm's PendingIntent request code.
     */
    public static final int WORKOUT_NOTIFICATION_ID = 2032;
    private static final int THREE_DAYS_NOTIFICATION_ID = 2033;
    private static final int TEN_DAYS_NOTIFICATION_ID = 2034;

    public static final int PROMO_NOTIFICATION_ID = 2035;

    /**
     * Alarm request codes for the first three promo times, by list position. They differ from each
     * other and from the weekday codes 1 to 7 used for reminders, so promo and reminder alarms do
     * not replace one another.
     */
    public static final int PROMO_DAY_PENDING_INTENT_ID = 6000;
    public static final int PROMO_WEEK_PENDING_INTENT_ID = 6001;
    public static final int PROMO_MONTH_PENDING_INTENT_ID = 6002;

    /**
     * Added when a computed reminder time has already passed, moving it to the same weekday next
     * week.
     */
    private static final int NR_OF_DAYS_FOR_REMINDING_THE_USER = 7;

    /**
     * Builds, without posting, the notification shown during a workout. By default a tap opens
     * MainActivity with the workout-started flag and the exercise id, unless the withApp settings
     * replace that with a URL chooser.
     */
    public static Notification getUserNotification(Context context, String notificationText, int selectedExerciseId, double totalDistanceMeters) {
        LogService.log(TAG, "Notification message: " + notificationText + " selectedExerciseId: " + selectedExerciseId);

        Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.putExtra("KEY_IS_WORKOUT_STARTED", true);
        mainActivityIntent.putExtra("KEY_SELECTED_EXERCISE_ID", selectedExerciseId);
        PendingIntent contentPendingIntent;
        // Android 12 (S) and later require a mutability flag on PendingIntents. Request code 0
        // with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its extras, so the
        // latest exercise id wins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentPendingIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentPendingIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // On Android 8+ the channel must exist before a notification on it is posted, so it is
        // registered here even though this method only builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                createChannel(notificationManager);
            }
        }

        String contentTitle;
        String contentText;
        contentTitle = BuildConfig.APP_NAME;
        contentText = notificationText;
        // With no settings, an empty type or an unrecognised type, the title stays the app name
        // and the text stays notificationText.
        if (BaseActivity.notificationSettingsData != null &&
                !TextUtils.isEmpty(BaseActivity.notificationSettingsData.getType())) {
            //set title and text depending on the notification type
            switch (BaseActivity.notificationSettingsData.getType()) {
                case "withCalories":
                    //add details of workout
                    contentTitle = notificationText;
                    // Example: for type withCalories with stats enabled, notificationText becomes
                    // the title and the body shows calories and distance formatted from
                    // totalDistanceMeters; without stats the configured extra text is used
                    // instead.
                    contentText = (Utils.hasWorkoutStats()) ? RunningApp.getApp().getString(R.string.text_notification_calories_and_distance,
                            WorkoutUtils.getFormattedCalories(totalDistanceMeters),
                            WorkoutUtils.getWorkoutDistance(totalDistanceMeters)) : BaseActivity.notificationSettingsData.getNotificationExtraText();
                    break;
                case "withApp":
                    String notificationExtraText = BaseActivity.notificationSettingsData.getWorkoutPromotedAppExtraText();
                    String notificationPromotedAppContent = BaseActivity.notificationSettingsData.getWorkoutPromotedAppExtraContent();
                    String notificationPromotedAppUrl = BaseActivity.notificationSettingsData.getWorkoutPromotedAppUrl();

                    // Needs a non-empty URL and at least one of extra text or content, otherwise
                    // the defaults are kept. If only one of the two is set, the other field is
                    // empty and is turned into null when the builder is set up.
                    if (!(TextUtils.isEmpty(notificationExtraText) && TextUtils.isEmpty(notificationPromotedAppContent))
                            && !TextUtils.isEmpty(notificationPromotedAppUrl)) {
                        //change contentText and contentTitle based on these
                        contentTitle = notificationExtraText;
                        contentText = notificationPromotedAppContent;
                        //set pendingIntent
                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationPromotedAppUrl));
                        // The chooser replaces the MainActivity intent only when some installed
                        // activity can open the URL; otherwise the promoted text is shown but a
                        // tap still returns to the workout.
                        if (urlIntent.resolveActivity(context.getPackageManager()) != null) {
                            String chooserTitle = "Open with...";
                            Intent chooser = Intent.createChooser(urlIntent, chooserTitle);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                contentPendingIntent = PendingIntent.getActivity(context, 0, chooser, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            } else {
                                contentPendingIntent = PendingIntent.getActivity(context, 0, chooser, PendingIntent.FLAG_UPDATE_CURRENT);
                            }
                        }
                    }
                    break;
            }
        }

        // When the builder is set up, empty strings become null so no blank line is shown.
        // Auto-cancel is off, so tapping does not dismiss the notification.
        String channelId = RunningApp.getApp().getString(R.string.default_notification_channel_id);

        // Create the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setAutoCancel(false)
                .setContentTitle(TextUtils.isEmpty(contentTitle) ? null : contentTitle)
                .setContentText(TextUtils.isEmpty(contentText) ? null : contentText)
                .setContentIntent(contentPendingIntent)
                 .setSmallIcon(R.mipmap.ic_notification);

        // setChannelId repeats the id already given to the constructor. Both branches set the same
        // priority, which only takes effect below Android 8, where channels do not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        } else {
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }

        return builder.build();
    }

    /**
     * Posts a notification at once and uses requestCode both as the PendingIntent request code and
     * as the notification id. A later call with the same code therefore replaces both the shown
     * notification and its tap intent. A null or empty message posts nothing, and autoCancel
     * decides whether a tap dismisses it.
     */
    static void showNotification(Context context, String message, int requestCode, boolean autoCancel) {
        LogService.log(TAG, "showNotification() called with: context = [" + context + "], message = [" + message + "], notificationId = [" + requestCode + "]");

        if (!TextUtils.isEmpty(message)) {
            Intent notificationIntent = new Intent(context, SplashActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a SplashActivity already at the top of the task
            // instead of stacking a new one; the activity still receives the request code extra.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra(NOTIFICATION_REQUEST_CODE, requestCode);

            PendingIntent contentIntent;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                contentIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder = buildNotification(context, autoCancel, message, contentIntent);

            if (notificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createChannel(notificationManager);
                }
                // If the notification service is unavailable, nothing is posted and no error is
                // raised.
                notificationManager.notify(requestCode, builder.build());
            }
        }
    }

    /**
     * Before Android 8 the channel id is empty, since NotificationCompat ignores channels there.
     * BigTextStyle lets a long message expand past one line, and setWhen stamps the current time.
     */
    private static NotificationCompat.Builder buildNotification(Context context, boolean autoCancel, String message, PendingIntent contentIntent) {
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? context.getString(R.string.default_notification_channel_id) : "";

        return  new NotificationCompat.Builder(context, channelId)
                .setAutoCancel(autoCancel)
                .setContentTitle(BuildConfig.APP_NAME)
                .setContentText(message)
                .setContentIntent(contentIntent)

                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(message));
    }

    /**
     * Registers the default channel with default importance and no sound. Registering again with
     * an existing id does not create a second channel, so callers can run this before every post.
     * It needs Android 8+, and every caller in this class checks the SDK level first.
     */
    public static void createChannel(NotificationManager notificationManager) {
        String channelId = RunningApp.getApp().getString(R.string.default_notification_channel_id);

        NotificationChannel channel = new NotificationChannel(channelId,
                BuildConfig.APP_NAME, NotificationManager.IMPORTANCE_DEFAULT);

        // Configure the notification channel.
        channel.setSound(null, null);

        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Schedules the workout reminders. It reads the saved days and time, computes the next
     * occurrence of each active day, and sets one alarm per day with the reminder text.
     */
    public static void setupAllNotifications(Context context) {
        CustomReminderDataSource reminderDataSource = new CustomReminderDataSource();
        List<DayOfWeek> dayOfWeeks = reminderDataSource.getReminderDays();
        ReminderTime reminderTime = reminderDataSource.getReminderTime();

        List<Calendar> alertTimes = getReminderAlertTimes(reminderTime, dayOfWeeks);

        String message = RunningApp.getApp().getString(R.string.text_remind_user);

        setAppNotification(context, WORKOUT_NOTIFICATION_ID, message, alertTimes);
    }

    /**
     * Schedules promo alarms. Only the first three positions in promoTimes get distinct request
     * codes (day, week, month).
     */
    public static void setupPromoNotifications(Context context, List<Calendar> promoTimes) {
        String message = RunningApp.getApp().getString(R.string.text_promo_notification);

        setAppNotification(context, PROMO_NOTIFICATION_ID, message, promoTimes);
    }

    /**
     * Returns the next future time for each active day, in list order. Inactive days are skipped,
     * so an empty or all-inactive list gives an empty result. Hour and minute are parsed from
     * strings, so non-numeric values throw NumberFormatException.
     */
    private static List<Calendar> getReminderAlertTimes(ReminderTime reminderTime, List<DayOfWeek> daysOfWeek) {
        List<Calendar> alertTimes = new ArrayList<>();

        //one alert time for each active day
        for (DayOfWeek day : daysOfWeek) {
            if (day.getActive()) {
                //initialize calendar with current day
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                int hour = Integer.parseInt(reminderTime.getHour());
                int minute = Integer.parseInt(reminderTime.getMinute());
                //Calendar.HOUR takes 0-11, so hour 12 maps to 0
                hour = (hour == 12) ? 0 : hour;

                // Examples: 12 PM gives hour 0 with PM, which is noon; 12 AM gives midnight; 7 PM
                // gives hour 7 with PM, which is 19:00.
                calendar.set(Calendar.HOUR, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                if (reminderTime.getDayTime() == DayTime.AM) {
                    calendar.set(Calendar.AM_PM, Calendar.AM);
                } else {
                    calendar.set(Calendar.AM_PM, Calendar.PM);
                }
                // The value is used as a Calendar weekday constant, 1 for Sunday through 7 for
                // Saturday. Setting it moves the date within the current week, which may land
                // before today.
                calendar.set(Calendar.DAY_OF_WEEK, day.getTitle().getValue());

                //if calendar time is less than system time, add 7 days
                boolean isPastOrPresentTime = calendar.getTimeInMillis() < System.currentTimeMillis();
                // Example: on Wednesday at 10:00, a Monday 8:00 AM reminder resolves to this
                // week's Monday, which is past, so 7 days are added to give next Monday. A time
                // later today on today's weekday stays today. Seconds are reset, but milliseconds
                // keep their current value.
                if (isPastOrPresentTime) {
                    calendar.add(Calendar.DAY_OF_YEAR, NR_OF_DAYS_FOR_REMINDING_THE_USER);
                }
                alertTimes.add(calendar);
            }
        }

        return alertTimes;
    }

    private static void setAppNotification(Context context, int requestCode, String message, List<Calendar> alertTimes) {
        // When notifications are disabled nothing is scheduled, and alarms set earlier are left as
        // they are.
        boolean notificationEnabled = NotificationPermissionManager.INSTANCE.isNotificationEnabled(context);
        if (notificationEnabled) {
            LogService.log(TAG, "setAppNotification() called with: context = [" + context + "], requestCode = [" + requestCode + "]");

            // One Intent carrying the message and code is shared by every alarm in the loop, so
            // only the PendingIntent request code tells them apart.
            Intent notificationIntent = new Intent(context, NotificationReceiver.class);
            notificationIntent.putExtra(NOTIFICATION_MESSAGE, message);
            notificationIntent.putExtra(NOTIFICATION_REQUEST_CODE, requestCode);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            PendingIntent contentIntent;
            for (Calendar calendar : alertTimes) {
                long notificationTime = calendar.getTimeInMillis();
                // Promo alarms use their list position, mapped through
                // getPromoPendingIntentRequestId. Reminders use the calendar's weekday (1 to 7),
                // so each weekday holds one alarm. Scheduling a weekday again replaces its alarm,
                // because AlarmManager.set with an equal PendingIntent replaces the earlier one
                // and FLAG_UPDATE_CURRENT refreshes its extras.
                int requestCodeForIntent = (requestCode == PROMO_NOTIFICATION_ID) ? getPromoPendingIntentRequestId(alertTimes.indexOf(calendar)) : calendar.get(Calendar.DAY_OF_WEEK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    contentIntent = PendingIntent.getBroadcast(context, requestCodeForIntent, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    contentIntent = PendingIntent.getBroadcast(context, requestCodeForIntent, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                if (alarmManager != null) {
                    // RTC_WAKEUP fires at wall-clock time and wakes the device. set is one-shot,
                    // so a reminder recurs only if it is scheduled again.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, notificationTime, contentIntent);
                }
            }
        }
    }

    /**
     * Extras are ignored when PendingIntents are matched, so this bare Intent matches an alarm
     * from setAppNotification with the same request code. To cancel a reminder, pass the weekday
     * number or promo code used there, not the notification id.
     */
    public static void cancelNotification(Context context, int requestCode) {
        LogService.log(TAG, "cancelNotification() called with: context = [" + context + "], requestCode = [" + requestCode + "]");

        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getBroadcast(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getBroadcast(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(contentIntent);
        }
    }

    /**
     * Maps a task name to a localized prompt. A null task or an empty or unknown name gives "",
     * which showNotification treats as nothing to post. Under Chinese localization, jogging omits
     * the count argument, and cross-train and cross share the cross-trainer text.
     */
    public static String buildNotificationMessage(Task task) {
        boolean isChinese = Utils.isChineseLocalization();
        if (task != null && !TextUtils.isEmpty(task.getName())) {
            switch (task.getName()) {
                case "warmup":
                    return RunningApp.getApp().getString(R.string.text_begin_your_warmup);
                case "cooldown":
                    return RunningApp.getApp().getString(R.string.text_begin_your_cooldown);
                case "jogging":
                    return isChinese ? RunningApp.getApp().getString(R.string.text_start_running) : RunningApp.getApp().getString(R.string.text_begin_running, task.getCount());
                case "walking":
                    return RunningApp.getApp().getString(R.string.text_start_walking);
                case "cross-train":
                    return RunningApp.getApp().getString(R.string.text_begin_cross_trainer);
                case "cross":
                    return RunningApp.getApp().getString(R.string.text_begin_cross_trainer);
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * Maps index 0, 1 and 2 to the day, week and month codes; any other index yields 0.
     */
    private static int getPromoPendingIntentRequestId(int index) {
        int requestId = 0;
        switch (index) {
            case 0:
                requestId = PROMO_DAY_PENDING_INTENT_ID;
                break;
            case 1:
                requestId = PROMO_WEEK_PENDING_INTENT_ID;
                break;
            case 2:
                requestId = PROMO_MONTH_PENDING_INTENT_ID;
                break;
        }
        return requestId;
    }
}
