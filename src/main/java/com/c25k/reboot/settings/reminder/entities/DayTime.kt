/*
 * AM or PM of a reminder time, stored in preferences by constant name.
 */
package com.c25k.reboot.settings.reminder.entities

enum class DayTime { AM, PM }
