/*
 * Clears the time fields of a Calendar in place and keeps its date and time zone, so dates can be
 * compared by day alone; the argument itself is changed and returned.
 */
package com.travel.app.base.core.extensions

import java.util.Calendar

object CalendarUtils {
    /** Moves the calendar to 00:00:00.000 of its day and returns it. */
    @JvmStatic
    fun startOfDay(calendar: Calendar): Calendar {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }
}
