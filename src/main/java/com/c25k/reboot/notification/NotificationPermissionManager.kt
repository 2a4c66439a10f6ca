/*
 * Tells whether the system currently allows this app's notifications to be shown.
 */
package com.c25k.reboot.notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationPermissionManager {

    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
