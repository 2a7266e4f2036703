/*
 * Drives a push end to end. PushMessageReceiver turns intent extras into a push in the EventBus
 * store's home state, and PushNotificationHandler, once subscribed, posts it as notification 0.
 * That notification's tap intent carries the latest push as a parcelable extra.
 */
package com.dalrotia.mercimdp.services.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import app.bus.EventBus;
import app.core.common.data.model.push.PushNotification;
import com.dalrotia.mdp.appState.state.AppState;
import com.dalrotia.mdp.appState.reducer.AppReducerKt;
import com.dalrotia.mercimdp.activities.LaunchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.rekotlin.Store;

/** A push reaches the home state, PushNotificationHandler shows it, and a tap opens LaunchActivity with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Feeds the receiver directly, without a broadcast; only the title varies, so two pushes
     * differ by it alone.
     */
    private void receive(String title) {
        new PushMessageReceiver().onReceive(context, new Intent(context, PushMessageReceiver.class)
                .putExtra("title", title).putExtra("message", "Fly for less").putExtra("external-url", "https://example.com/deal")
                .putExtra("type", "promo").putExtra("url", "https://example.com/deal").putExtra("urlType", "external-url"));
    }

    private Notification shown() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void aPushIsShownAndItsTapCarriesTheLatestPush() {
        // A fresh store for this test, so the handler subscribes to a state that no earlier test
        // has touched.
        EventBus.setStore(new Store<AppState>(AppReducerKt::appReducer, null, null, false, 12, null));
        new PushNotificationHandler(context).subscribeToEvents();

        receive("Summer sale");
        assertEquals("Summer sale", shown().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fly for less", shown().extras.getString(Notification.EXTRA_TEXT));
        // The stored push keeps an empty externalUrl although the intent carried an external-url
        // extra.
        assertEquals("", EventBus.getStore().getState().getHomeState().getPushNotification().getExternalUrl());

        receive("Winter sale");
        // The second push replaces notification 0, so its content PendingIntent now holds the
        // winter push, not the summer one.
        Intent tap = shadowOf(shown().contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
        PushNotification push = tap.getParcelableExtra("PushNotification");
        assertEquals("Winter sale", push.getTitle());
        assertEquals("promo", push.getType());
    }
}
