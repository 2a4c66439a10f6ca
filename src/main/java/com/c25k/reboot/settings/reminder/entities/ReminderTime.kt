package com.c25k.reboot.settings.reminder.entities

/** A 12-hour clock time: hour "1" to "12", minute "00" to "59". */
data class ReminderTime(val hour: String, val minute: String, val dayTime: DayTime)
