/*
 * Shows a check-in reminder when an alarm scheduled by RemindersService fires. Three conditions
 * must all hold: the config value notifyCheckin reads as true, the user preference
 * pref_local_notification (default true) is on, and the intent carries a non-empty destination.
 * The title and message come from localized strings, and the message is formatted with the
 * destination and the app name. Tapping the notification opens LaunchActivity with the destination
 * extra set to MYTRIPS. The channel id is the same string as PushNotificationHandler's default
 * channel, so both post to one channel, and whichever creates it last sets its name.
 */
package com.dalrotia.mercimdp.services.localnotifications

import com.dalrotia.mercimdp.R
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.core.common.base.style.ColorParser
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import app.base.config.LocalizedStrings
import app.core.util.AppVersionUtils
import app.logging.ErrorLogger
import com.dalrotia.mercimdp.activities.LaunchActivity

class RemindersAlarmReceiver: BroadcastReceiver(){
    companion object {
        /**
         * These extra keys must match the literals RemindersService puts on the alarm intent.
         */
        private val MERCI_NOTIFICATION_CHANNEL = "channel_default_id"
        private val MERCI_RECEIVER_DESTINATION = "intent_key_destination"
        private val MERCI_RECEIVER_BOOKINGREF = "intent_key_booking_ref"
    }

    override fun onReceive(context: Context, intent: Intent) {
        ErrorLogger.log("Notification : Alarm received")
        ErrorLogger.log(AppVersionUtils.toBoolean(LocalizedStrings.ConfigStore.getConfigValue("notifyCheckin")).toString())
        if (AppVersionUtils.toBoolean(LocalizedStrings.ConfigStore.getConfigValue("notifyCheckin"))) {
            val notificationLocalPref = AppPreferences.prefs().getBoolean("pref_local_notification", true)
            val destination = intent.getStringExtra(MERCI_RECEIVER_DESTINATION)
            val bookingRef = intent.getStringExtra(MERCI_RECEIVER_BOOKINGREF)

            // Only destination is checked here; a missing booking ref still reaches the !! below
            // and throws.
            if (notificationLocalPref && !TextUtils.isEmpty(destination)) {
                ErrorLogger.log("Notification : Alarm received for $destination and $bookingRef")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createReminderChannel(context)
                }
                val launchIntent = Intent(context, LaunchActivity::class.java)
                // Reuses the destination key, but with the fixed value MYTRIPS rather than the
                // trip destination.
                launchIntent.putExtra(MERCI_RECEIVER_DESTINATION, "MYTRIPS")
                val merciAppName = context.getString(R.string.app_name)
                val titleKey = "tx_merciapps_localnotification_checkin_open_title"
                val messageKey = "tx_merciapps_local_notification_checkin_open"

                val messageTitle = LocalizedStrings.ConfigStore.getLocalizedString(titleKey)
                val values = ArrayList<String>()
                // The order matters: destination first, then app name, in the order format
                // receives them.
                values.add(destination!!)
                values.add(merciAppName)
                val messageDesc = AppVersionUtils.format(LocalizedStrings.ConfigStore.getLocalizedString(messageKey), values)

                // Different bookings get separate PendingIntents because the booking ref's hash is
                // the request code. Without FLAG_UPDATE_CURRENT, a still-existing PendingIntent
                // for the same booking is returned unchanged.
                val notificationCounter = bookingRef!!.hashCode()
                val pIntent = PendingIntent.getActivity(context, notificationCounter, launchIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
                val notificationBuilder = NotificationCompat.Builder(context, MERCI_NOTIFICATION_CHANNEL)
                // Falls back to black when no primary color is configured. Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse.
                val accentColor = ColorParser.parseColor("primaryColor") ?: "#000000"
                notificationBuilder.setContentTitle(messageTitle)
                notificationBuilder.setSmallIcon(R.drawable.img_app_icon_notification)
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.img_notification_check_in))
                notificationBuilder.setColor(Color.parseColor(accentColor))
                notificationBuilder.setContentText(messageDesc)
                notificationBuilder.setTicker(messageDesc)
                notificationBuilder.setAutoCancel(true)
                val bigTextStyle = NotificationCompat.BigTextStyle()
                bigTextStyle.bigText(messageDesc)
                notificationBuilder.setStyle(bigTextStyle)
                notificationBuilder.setContentIntent(pIntent)

                val notification = notificationBuilder.build()

                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The id is the booking-ref hash plus the destination hash, wrapping on Int
                // overflow; for example, 5 + 7 gives 12. A repeat for the same booking and
                // destination replaces the shown notification, while other pairs stack.
                notificationManager.notify(notificationCounter + destination.hashCode(), notification)
            }
        }
    }

    /**
     * The channel is named after the app.
     */
    private fun createReminderChannel(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(MERCI_NOTIFICATION_CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(channel)
    }
}
