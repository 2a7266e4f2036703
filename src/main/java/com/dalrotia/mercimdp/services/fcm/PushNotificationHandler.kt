/*
 * Turns a push carried in the app's HomeState into a system notification. Each new state goes
 * through handlePushState. That method fetches the NotificationManager and creates the default
 * channel on Android O and later. When externalUrl is non-empty, it builds an intent for
 * LaunchActivity that carries the PushNotification and posts it. After posting, the handler
 * dispatches NotificationShown to the event store and subscribes itself to the store through
 * HomeStateSubscriptionMapper. notificationManager is assigned only in handlePushState, so calling
 * createDefaultChannel or showNotification before it throws.
 */
package com.dalrotia.mercimdp.services.fcm

import com.dalrotia.mercimdp.R
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import app.bus.EventBus
import app.home.card.HomeStateSubscriptionMapper
import app.home.events.NotificationShown
import app.home.state.HomeState
import app.logging.ErrorLogger
import app.core.common.data.model.push.PushNotification
import org.rekotlin.StoreSubscriber
import com.dalrotia.mercimdp.activities.LaunchActivity

class PushNotificationHandler(private val context: Context) : StoreSubscriber<HomeState?> {
    private lateinit var notificationManager: NotificationManager
    private val externalUrlKey: String = "external-url"
    private val pushType: String = "promo"
    private val defaultChannelId = "channel_default_id"
    private val defaultChannelName = "channel_default"

    /**
     * Null states are ignored.
     */
    override fun newState(state: HomeState?) {
        state?.let {
            handlePushState(it)
        }
    }

    fun handlePushState(state: HomeState) {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not fail; it updates that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefaultChannel()
        }

        // An empty externalUrl means nothing is posted for this state.
        if (state.pushNotification.externalUrl.isNotEmpty()) {
            showNotification(state.pushNotification)
        }
    }

    fun registerEventBus() {
        EventBus.getStore().dispatch(NotificationShown())
        subscribeToEvents()
    }

    fun createDefaultChannel() {
        val channel = NotificationChannel(defaultChannelId, defaultChannelName, NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(channel)
    }

    fun showNotification(notification: PushNotification) {
        val intent: Intent = buildLaunchIntent(notification)
        postNotification(intent, notification)
    }

    private fun postNotification(intent: Intent, notification: PushNotification) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes every push share one PendingIntent, so a
        // newer push replaces the extras of an older one still on screen. FLAG_ONE_SHOT allows it
        // to be sent once. FLAG_IMMUTABLE meets the explicit-mutability rule from API 31.
        val pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val bigTextStyle = NotificationCompat.BigTextStyle()
            .setBigContentTitle(notification.title)
            .bigText(notification.message)

        val notificationBuilder = NotificationCompat.Builder(context, defaultChannelId)
            .setSmallIcon(R.mipmap.icon)
            .setContentText(notification.message)
            .setContentTitle(notification.title)
            .setStyle(bigTextStyle)
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(pIntent)

        // The fixed id 0 makes each new push replace the one still shown instead of stacking.
        notificationManager.notify(0, notificationBuilder.build())

        ErrorLogger.log("Notification Sent")

        registerEventBus()
    }

    fun subscribeToEvents() {
        EventBus.getStore().subscribe(this, HomeStateSubscriptionMapper.INSTANCE)
    }

    private fun buildLaunchIntent(notification: PushNotification): Intent {
        // FLAG_ACTIVITY_NEW_TASK is needed because the context need not be an Activity.
        // CLEAR_TASK, which only works together with NEW_TASK, wipes the existing task so
        // LaunchActivity starts fresh.
        val intent = Intent()
        intent.putExtra("PushNotification", notification)
        intent.setClass(context, LaunchActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return intent
    }
}
