/*
 * Turns a JSON array of journeys into reminder times, one per journey, each paired with that
 * journey's eloc value. A reminder is produced only when the check-in setting has more than one
 * '|'-separated entry.
 */
package com.dalrotia.mercimdp.navigation

import android.util.Pair
import org.json.JSONArray
import org.json.JSONException
import java.util.Date

object ReminderTimeCalculator {
    private val ONE_HOUR_MILLIS = 60 * 60 * 1000
    fun computeReminderTimes(allTripJson: String, currentDate: Date, checkInTime: String): ArrayList<Pair<Long, String>> {
        val reminderTimes = arrayListOf<Pair<Long, String>>()
        val currentTime = currentDate.getTime()
        try {
            val journeyJSON = JSONArray(allTripJson)
            for (i in 0 until journeyJSON.length()) {
                val journey = journeyJSON.getJSONObject(i)
                val departure = journey.optLong("beginDateTimeGMT")
                val origin = journey.optString("eloc")
                // With "2|" only ["2"] is left once trailing empty entries are dropped, so no
                // reminder is added.
                val checkInTimes = Regex("\\|").split(checkInTime, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (checkInTimes.size > 1) {
                    // the first entry is the offset in hours before departure
                    var reminderTime: Long
                    // A departure of 10,000,000 ms with "2|x" gives 10,000,000 − 7,200,000 =
                    // 2,800,000. A time already reached becomes 0.
                    reminderTime = (departure.toDouble() - checkInTimes[0].toDouble() * ONE_HOUR_MILLIS).toLong()
                    if (currentTime >= reminderTime) {
                        reminderTime = 0
                    }
                    reminderTimes.add(Pair(reminderTime, origin))
                }
            }
        } catch (e: JSONException) {
            timber.log.Timber.e(e)
        }
        return reminderTimes
    }
}
