/*
 * Puts a stored trip into the device calendar in steps that must run in order. addTrip saves the
 * trip under "tripData" and asks for calendar permission. The permission result leads to
 * onCalendarPermissionGranted and the confirmation dialog. The account chooser's result leads to
 * onAccountSelected, which must be passed the same "tripData" key to find the saved trip. The
 * preference entry is the only state the steps share, so a second addTrip before the last step
 * replaces the first trip.
 */
package com.dalrotia.mdp.webview.helpers

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import app.common.config.ConfigStore
import app.core.util.AppVersionUtils
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Adds a booked trip to the device calendar when the site enables calendar sync
 * (enableCalendarSync): the trip is kept under "tripData", the user confirms and picks the account
 * (the answer comes back to the activity as request 2), then each flight of the trip becomes an
 * event of that account's calendar. Without the calendar permission it is asked for first (request 3).
 */
class CalendarHelper {
    companion object {
        private const val TRIP_KEY = "tripData"

        /** departureDateTime and arrivalDateTime of a stored trip entry. */
        private val DATE_FORMAT = SimpleDateFormat("yyyyMMddHHmm", Locale.US)

        @JvmStatic
        fun addTrip(tripData: String, context: Context, activity: Activity) {
            // With sync turned off, nothing is saved and no permission is asked for.
            if (!AppVersionUtils.isEnabled(ConfigStore.getSetting("enableCalendarSync"))) {
                return
            }
            saveTrip(tripData)
            // Read and write permission are asked for together, and the result comes back with
            // request code 3.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR), 3)
        }

        @JvmStatic
        fun saveTrip(tripData: String) {
            // apply saves in the background and replaces any trip saved before.
            AppPreferences.getPreferences().edit().putString(TRIP_KEY, tripData).apply()
        }

        @JvmStatic
        fun showCalendarDialog(activity: Activity) {
            // The setting is checked again here because this method is public and can be called
            // without addTrip.
            if (!AppVersionUtils.isEnabled(ConfigStore.getSetting("enableCalendarSync"))) {
                return
            }
            AlertDialog.Builder(activity)
                .setMessage(ConfigStore.getText("tx_merciapps_calendar"))
                .setPositiveButton(ConfigStore.getText("tx_merci_awd_ok")) { _, _ ->
                    val intent = AccountManager.newChooseAccountIntent(null, null, null, null, null, null, null)
                    activity.startActivityForResult(intent, 2)
                }
                .setNegativeButton(ConfigStore.getText("tx_merciapps_cancel"), null)
                .show()
        }

        @JvmStatic
        fun onCalendarPermissionGranted(activity: Activity) {
            showCalendarDialog(activity)
        }

        /**
         * Writes the trip kept under [key] ({"<booking>": [trip entries as in DB_TRIPLIST]}) into the
         * first calendar of [account], one event per entry.
         */
        @JvmStatic
        fun onAccountSelected(activity: Activity, key: String, account: String) {
            // When nothing is saved under the key, nothing is written.
            val tripData = AppPreferences.getPreferences().getString(key, null) ?: return
            val resolver = activity.contentResolver
            // Only the first calendar whose account name matches is used. When there is none, the
            // method returns and the trip stays saved.
            val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
                    CalendarContract.Calendars.ACCOUNT_NAME + " = ?", arrayOf(account), null)?.use {
                if (it.moveToFirst()) it.getLong(0) else null
            } ?: return
            val trip = JSONObject(tripData)
            // Each booking key becomes the description of its flights' events.
            for (booking in trip.keys()) {
                val entries = trip.getJSONArray(booking)
                for (i in 0 until entries.length()) {
                    val flight = entries.getJSONObject(i)
                    val values = ContentValues()
                    values.put(CalendarContract.Events.CALENDAR_ID, calendarId)
                    values.put(CalendarContract.Events.TITLE, flight.optString("originAirportCode") + " - " + flight.optString("destinationAirportCode"))
                    values.put(CalendarContract.Events.DESCRIPTION, booking)
                    // A missing date field throws JSONException, and a value the format cannot
                    // parse throws ParseException. Either one stops the loop before the remove
                    // below, so events already inserted stay and the trip stays saved.
                    values.put(CalendarContract.Events.DTSTART, DATE_FORMAT.parse(flight.getString("departureDateTime"))!!.time)
                    values.put(CalendarContract.Events.DTEND, DATE_FORMAT.parse(flight.getString("arrivalDateTime"))!!.time)
                    // The event's zone is the same default zone the dates were parsed in, so the
                    // times keep their meaning.
                    values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                    resolver.insert(CalendarContract.Events.CONTENT_URI, values)
                }
            }
            // The saved trip is removed only after every entry has been inserted.
            AppPreferences.getPreferences().edit().remove(key).apply()
        }
    }
}
