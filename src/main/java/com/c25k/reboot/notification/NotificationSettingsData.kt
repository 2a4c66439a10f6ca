package com.c25k.reboot.notification

/**
 * How the workout notification is worded: its type is "withCalories" or "withApp".
 */
data class NotificationSettingsData(
    val type: String?,
    val notificationExtraText: String?,
    val workoutPromotedAppExtraText: String?,
    val workoutPromotedAppExtraContent: String?,
    val workoutPromotedAppUrl: String?
)
