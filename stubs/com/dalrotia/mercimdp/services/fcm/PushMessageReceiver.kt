// Stand-in for the app's FCM service: com.google.firebase:firebase-messaging (FirebaseMessagingService) is not
// served on Maven Central, so no FCM client is on the build. This plain receiver takes what FCM would hand over:
// a new device token as the "token" extra, or a push message's data keys as extras.
package com.dalrotia.mercimdp.services.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.bus.EventBus
import app.core.common.data.model.push.PushNotification
import app.home.events.PushNotificationReceived
import com.dalrotia.mdp.common.storage.preferences.AppPreferences

/**
 * Stores a new device token under FCM_TOKEN (registered after login), or puts a received push into the home
 * state, where PushNotificationHandler shows it; a promotional push (type "promo") is dropped while the member
 * has turned Offers off in Settings (pref_marketing_promotion).
 */
class PushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val token = intent.getStringExtra("token")
        if (token != null) {
            AppPreferences.prefs().edit().putString("FCM_TOKEN", token).apply()
            return
        }
        if (intent.getStringExtra("type") == "promo" && !AppPreferences.prefs().getBoolean("pref_marketing_promotion", true)) {
            return
        }
        EventBus.getStore().dispatch(PushNotificationReceived(PushNotification(
                intent.getStringExtra("title") ?: "",
                intent.getStringExtra("message") ?: "",
                intent.getStringExtra("external-url") ?: "",
                intent.getStringExtra("type") ?: "",
                intent.getStringExtra("url") ?: "",
                intent.getStringExtra("urlType") ?: "")))
    }
}
