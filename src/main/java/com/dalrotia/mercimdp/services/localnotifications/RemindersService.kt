/*
 * Reschedules check-in reminder alarms from a trip list passed in through a Bundle. startService
 * enqueues the work under the fixed job id 333. onHandleWork reads UPDATED_TRIP_LIST and loads the
 * reminder ids stored under REMINDERS_KEY. When checkinType is SSCI, it parses the trips and
 * schedules one alarm per time from ReminderTimeCalculator. Each scheduled id is added to
 * scheduledIds and removed from savedIds. Afterwards scheduledIds replaces the stored set, and
 * alarms for the ids left in savedIds are cancelled. Each alarm targets RemindersAlarmReceiver
 * with destination and booking-ref extras.
 */
package com.dalrotia.mercimdp.services.localnotifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.JobIntentService
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import app.base.config.LocalizedStrings
import app.logging.ErrorLogger
import app.trips.TripRepository
import app.model.data.trip.Trip
import com.dalrotia.mercimdp.navigation.ReminderTimeCalculator
import java.util.Date

class RemindersService : JobIntentService() {
    private var context: Context? = null
    // reminder ids stored by the previous run; the ones not rescheduled now get cancelled
    private var savedIds: MutableSet<String>? = null
    // reminder ids scheduled during this run
    private var scheduledIds: MutableSet<String> = mutableSetOf()

    override fun onHandleWork(intent: Intent) {
        context = applicationContext

        val bundle = intent.getBundleExtra("dataBundle")
        // Throws if the intent has no dataBundle.
        val reminders = bundle!!.getString("UPDATED_TRIP_LIST")

        val prefs = AppPreferences.prefs()
        val ids = prefs.getStringSet("REMINDERS_KEY", emptySet())
        // Copied because a set returned by getStringSet must not be modified.
        savedIds = ids?.toMutableSet()
        // A fresh set each run: the one stored below stays the preferences' own.
        scheduledIds = mutableSetOf()

        // When the list is null or checkinType is not SSCI, nothing is scheduled. The stored set
        // then becomes empty and every saved reminder is cancelled.
        if (reminders != null) {
            val checkinType = LocalizedStrings.ConfigStore.getConfigValue("checkinType")

            if (checkinType.isNotEmpty() && "SSCI" == checkinType) {
                val parsedTrips = TripRepository.parseTrips(reminders)
                for (trip in parsedTrips) {
                    ErrorLogger.log("Notification : Calling Checkin Status For ${trip.recordLocator}")
                    scheduleCheckinReminder(trip)
                }

            }
        }
        AppPreferences.prefs().edit().putStringSet("REMINDERS_KEY", scheduledIds).apply()
        //cancel all the removed reminders
        cancelAlarms(savedIds)
    }


    private fun scheduleCheckinReminder(trip: Trip) {
        // Checked-in trips get no reminders, so their earlier ids stay in savedIds and are
        // cancelled.
        if (!trip.isCheckedIn) {
            val currentTime = Date()
            val checkinWindow = LocalizedStrings.ConfigStore.getConfigValue("checkinWindow")
            var count = 0
            // An empty or "0" checkinWindow turns reminders off for every trip.
            if (!(checkinWindow.length == 0 || "0" == checkinWindow)) {
                trip.departureDate?.let { dep ->
                    val bookingRef = trip.bookingRef
                    bookingRef?.let { ref ->
                        val reminders = ReminderTimeCalculator.computeReminderTimes(dep,currentTime,checkinWindow)
                        for (reminder in reminders) {
                            // The id is the hash of a string like "ABC123 - 0", numbered per trip
                            // from 0. String.hashCode is stable across runs, so the same reminder
                            // keeps its id, and with it the PendingIntent request code that a
                            // later run cancels or replaces.
                            val notificationId = "$ref - $count".hashCode()
                            scheduledIds.add(notificationId.toString())
                            savedIds?.remove(notificationId.toString())

                            // Throws if a pair does not hold a Long time and a String destination.
                            val reminderMillis: Long = reminder.first as Long
                            val destination = reminder.second as String

                            scheduleAlarm(notificationId, reminderMillis, destination, ref)
                            count++
                        }
                    }
                }
            }
        }
    }

    private fun scheduleAlarm(notificationId: Int, reminderMillis: Long, destination: String, ref: String){
        val am = getSystemService(ALARM_SERVICE) as AlarmManager
        val intent = Intent("android.media.action.DISPLAY_NOTIFICATION")
        intent.setClass(this, RemindersAlarmReceiver::class.java)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra("intent_key_destination", destination)
        intent.putExtra("intent_key_booking_ref", ref)
        // PendingIntents match on action, component, category and request code but not extras.
        // Cancelling first therefore removes any earlier alarm with this id, and cancelAlarms can
        // match it without extras.
        val pendingIntent = PendingIntent.getBroadcast(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        am.cancel(pendingIntent)
        // A time of zero or less leaves the alarm cancelled, yet its id stays in scheduledIds.
        if (reminderMillis > 0L) {
            ErrorLogger.log("Notification: Firing alarm for ${notificationId} and ${destination} and ${ref}")

            // From Android 12, exact alarms need permission; without it, the inexact set lets the
            // system delay delivery.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms()) {
                am.setExact(AlarmManager.RTC_WAKEUP, reminderMillis, pendingIntent)
            } else {
                am.set(AlarmManager.RTC_WAKEUP, reminderMillis, pendingIntent)
            }

        }
    }

    private fun cancelAlarms(ids: MutableSet<String>?) {
        if (ids != null) {
            for (id in ids) {
                val am = getSystemService(ALARM_SERVICE) as AlarmManager
                val intent = Intent("android.media.action.DISPLAY_NOTIFICATION")
                intent.setClass(this, RemindersAlarmReceiver::class.java)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // Stored ids are Int.toString values, so toInt recovers the request code; any
                // other string throws NumberFormatException.
                val pendingIntent = PendingIntent.getBroadcast(this, id.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                am.cancel(pendingIntent)
            }
        }
    }

    companion object {
        /**
         * All work for this class is enqueued under this one job id.
         */
        private var requestCode = 333
        fun startService(ctx: Context, dataBundle: Bundle) {

            val serviceIntent = Intent(ctx, RemindersService::class.java)
            serviceIntent.putExtra("dataBundle", dataBundle)
            enqueueWork(ctx, RemindersService::class.java, requestCode, serviceIntent)
        }
    }
}
