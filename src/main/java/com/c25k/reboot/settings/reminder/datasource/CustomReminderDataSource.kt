package com.c25k.reboot.settings.reminder.datasource

import com.c25k.reboot.settings.reminder.entities.DayOfWeek
import com.c25k.reboot.settings.reminder.entities.DayTime
import com.c25k.reboot.settings.reminder.entities.ReminderTime
import com.c25k.reboot.settings.reminder.entities.WeekDay
import com.c25k.reboot.utils.SharedPreferencesUtils

private const val KEY_DAYS = "REMINDER_DAYS"
private const val KEY_HOUR = "REMINDER_HOUR"
private const val KEY_MINUTE = "REMINDER_MINUTE"
private const val KEY_DAY_TIME = "REMINDER_DAY_TIME"
private const val DEFAULT_DAYS = "MONDAY,WEDNESDAY,FRIDAY"

/**
 * The stored reminder settings: the active weekdays as comma-separated names ("MONDAY,FRIDAY") and
 * a 12-hour time. Nothing stored means three runs a week, Monday, Wednesday and Friday, at 7:00 AM.
 */
class CustomReminderDataSource {

    fun getReminderDays(): List<DayOfWeek> {
        val activeDays = SharedPreferencesUtils.getInstance().get(KEY_DAYS, DEFAULT_DAYS).split(",")
        return WeekDay.values().map { DayOfWeek(it, it.name in activeDays) }
    }

    fun getReminderTime(): ReminderTime {
        val preferences = SharedPreferencesUtils.getInstance()
        return ReminderTime(
            preferences.get(KEY_HOUR, "7"),
            preferences.get(KEY_MINUTE, "00"),
            DayTime.valueOf(preferences.get(KEY_DAY_TIME, DayTime.AM.name))
        )
    }
}
