package com.c25k.reboot.settings.reminder.entities

import java.util.Calendar

/** A weekday; its value is the Calendar.DAY_OF_WEEK number. */
enum class WeekDay(val value: Int) {
    SUNDAY(Calendar.SUNDAY),
    MONDAY(Calendar.MONDAY),
    TUESDAY(Calendar.TUESDAY),
    WEDNESDAY(Calendar.WEDNESDAY),
    THURSDAY(Calendar.THURSDAY),
    FRIDAY(Calendar.FRIDAY),
    SATURDAY(Calendar.SATURDAY)
}

/** A weekday of the reminder settings, active when the user is reminded on it. */
data class DayOfWeek(val title: WeekDay, val active: Boolean)
