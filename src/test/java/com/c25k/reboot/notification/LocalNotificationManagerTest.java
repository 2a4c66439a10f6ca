/*
 * Tests local notifications: weekly reminder alarms built from stored days and time, the receiver
 * that posts an alarm's message, the workout notification whose title and text follow the static
 * notification settings, promo alarms with their own request codes, and the message chosen by task
 * type. The reminder test uses the real clock and compares alarm times with it. tearDown clears
 * the static settings so that one test's settings cannot carry into the next.
 */
package com.c25k.reboot.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.c25k.reboot.database.models.Task;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationManagerTest {

    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void tearDown() {
        BaseActivity.notificationSettingsData = null;
    }

    @Test
    public void remindersGetOneAlarmPerActiveDayAtTheNextSuchTime() {
        // Example: at 14:37 on a Tuesday, the days become TUESDAY,WEDNESDAY and the time 2 PM at
        // minute 0. Tuesday's 14:00 has passed, so its alarm is expected next Tuesday, about 6
        // days 23 h away, and Wednesday's about 23 h away.
        Calendar now = Calendar.getInstance();
        // Today at the hour that just began (already past) and tomorrow at the same time.
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Index 0 is unused, since Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        String[] names = {"", "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
        SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance();
        preferences.set("REMINDER_DAYS", names[now.get(Calendar.DAY_OF_WEEK)] + "," + names[tomorrow.get(Calendar.DAY_OF_WEEK)]);
        // Calendar.HOUR is 0 at twelve o'clock, so it is stored as 12 to read as 12 AM or 12 PM.
        int hour = now.get(Calendar.HOUR);
        preferences.set("REMINDER_HOUR", String.valueOf(hour == 0 ? 12 : hour));
        preferences.set("REMINDER_MINUTE", "0");
        preferences.set("REMINDER_DAY_TIME", now.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");

        // With notifications disabled, setup must schedule no alarm.
        shadowOf(notificationManager).setNotificationsEnabled(false);
        LocalNotificationManager.setupAllNotifications(app);
        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());

        shadowOf(notificationManager).setNotificationsEnabled(true);
        LocalNotificationManager.setupAllNotifications(app);

        List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(2, alarms.size());
        List<Long> delays = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // HOUR_OF_DAY compares in 24-hour form, confirming that the stored hour and AM/PM were
            // combined correctly.
            assertEquals(now.get(Calendar.HOUR_OF_DAY), at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
            delays.add(alarm.getTriggerAtMs() - now.getTimeInMillis());
        }
        // Sorting puts the nearer alarm first and the one about a week away second.
        delays.sort(null);
        // The nearer alarm is up to a day ahead, and the other falls between six and seven days
        // ahead, because its time today has already passed.
        assertTrue(delays.toString(), delays.get(0) > 0 && delays.get(0) <= DAY);
        assertTrue(delays.toString(), delays.get(1) > 6 * DAY && delays.get(1) <= 7 * DAY);
    }

    @Test
    public void alarmPostsItsMessageAndAnEmptyMessageNothing() {
        NotificationReceiver receiver = new NotificationReceiver();
        // An empty message posts nothing, even with a request code set.
        receiver.onReceive(app, new Intent()
                .putExtra(LocalNotificationManager.NOTIFICATION_MESSAGE, "")
                .putExtra(LocalNotificationManager.NOTIFICATION_REQUEST_CODE, 2032));
        assertEquals(0, shadowOf(notificationManager).size());

        receiver.onReceive(app, new Intent()
                .putExtra(LocalNotificationManager.NOTIFICATION_MESSAGE, "Time to run")
                .putExtra(LocalNotificationManager.NOTIFICATION_REQUEST_CODE, 2032));
        // The request code is used as the notification id.
        Notification notification = shadowOf(notificationManager).getNotification(2032);
        assertEquals("Time to run", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void workoutNotificationFollowsItsSettingsType() {
        String[] plain = {"C25K™ - 5K Trainer", "Week 1"};
        // With no settings data, the title is the app name and the text is the given workout text.
        assertTitleAndText(plain, LocalNotificationManager.getUserNotification(app, "Week 1", 3, 2500));

        // "withCalories" shows the settings message until fine location is granted; after that the
        // text shows calories and the distance, with 2500 shown as 2.50 km.
        BaseActivity.notificationSettingsData = new NotificationSettingsData("withCalories", "Keep going", null, null, null);
        assertTitleAndText(new String[]{"Week 1", "Keep going"}, LocalNotificationManager.getUserNotification(app, "Week 1", 3, 2500));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTitleAndText(new String[]{"Week 1", "175 kcal · 2.50 km"}, LocalNotificationManager.getUserNotification(app, "Week 1", 3, 2500));

        // "withApp" uses the promo title and text when a link is given; an empty link falls back
        // to the plain notification.
        BaseActivity.notificationSettingsData = new NotificationSettingsData("withApp", null, "Try 10K", "Next plan", "https://example.com/app");
        assertTitleAndText(new String[]{"Try 10K", "Next plan"}, LocalNotificationManager.getUserNotification(app, "Week 1", 3, 2500));
        BaseActivity.notificationSettingsData = new NotificationSettingsData("withApp", null, "Try 10K", "Next plan", "");
        assertTitleAndText(plain, LocalNotificationManager.getUserNotification(app, "Week 1", 3, 2500));
    }

    private static void assertTitleAndText(String[] expected, Notification notification) {
        assertEquals(Arrays.asList(expected), Arrays.asList(
                notification.extras.getString(Notification.EXTRA_TITLE), notification.extras.getString(Notification.EXTRA_TEXT)));
    }

    @Test
    public void promoAlarmsGetTheirOwnRequestCodes() {
        List<Calendar> promoTimes = new ArrayList<>();
        // Three times, one, two and three days ahead.
        for (int day = 1; day <= 3; day++) {
            Calendar time = Calendar.getInstance();
            time.add(Calendar.DAY_OF_YEAR, day);
            promoTimes.add(time);
        }
        LocalNotificationManager.setupPromoNotifications(app, promoTimes);

        List<Integer> requestCodes = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // The shadow pending intent exposes the request code; sorting keeps the check
            // independent of the order of the scheduled alarms.
            requestCodes.add(shadowOf(alarm.operation).getRequestCode());
        }
        requestCodes.sort(null);
        // Three times give three codes, counting up from 6000.
        assertEquals(Arrays.asList(6000, 6001, 6002), requestCodes);
    }

    @Test
    public void messageForEachTask() {
        // Jogging adds its duration in brackets, both "cross-train" and "cross" give the
        // cross-training message, and an unknown type or a null task give an empty string.
        assertEquals("Begin your warmup", LocalNotificationManager.buildNotificationMessage(new Task("warmup", 1)));
        assertEquals("Begin your cooldown", LocalNotificationManager.buildNotificationMessage(new Task("cooldown", 1)));
        assertEquals("Begin running (90)", LocalNotificationManager.buildNotificationMessage(new Task("jogging", 90)));
        assertEquals("Start walking", LocalNotificationManager.buildNotificationMessage(new Task("walking", 90)));
        assertEquals("Begin cross training", LocalNotificationManager.buildNotificationMessage(new Task("cross-train", 1)));
        assertEquals("Begin cross training", LocalNotificationManager.buildNotificationMessage(new Task("cross", 1)));
        assertEquals("", LocalNotificationManager.buildNotificationMessage(new Task("stretching", 1)));
        assertEquals("", LocalNotificationManager.buildNotificationMessage(null));
    }
}
