package com.c25k.reboot.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the reminder and promo alarms: posts the alarm's message under its request code.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalNotificationManager.showNotification(context,
                intent.getStringExtra(LocalNotificationManager.NOTIFICATION_MESSAGE),
                intent.getIntExtra(LocalNotificationManager.NOTIFICATION_REQUEST_CODE, 0),
                true);
    }
}
