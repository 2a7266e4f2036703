/*
 * Exercises the local check-in reminder flow. RemindersService reads a trip list from a Bundle,
 * sets one AlarmManager alarm per journey and records them in the REMINDERS_KEY preference set.
 * RemindersAlarmReceiver then posts the notification that opens LaunchActivity on My Trips, unless
 * local notifications are switched off. Alarms and notifications are read back through Robolectric
 * shadows.
 */
package com.dalrotia.mercimdp.services.localnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import com.dalrotia.mercimdp.activities.LaunchActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** Check-in reminders: alarms from the trip list (config: SSCI, window "24|1"), and the notification an alarm posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemindersTest {
    private static final long HOUR = 3_600_000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    /**
     * Builds the broadcast shape newList, then record locator, then trip array. departureDate is
     * itself a JSON array held as a string, hence the doubly escaped quotes. The second journey
     * leaves 72 hours after the first.
     */
    private static String tripList(boolean checkedIn, long departure) {
        String journeys = "[{\\\"beginDateTimeGMT\\\":" + departure + ",\\\"eloc\\\":\\\"LHR\\\"},"
                + "{\\\"beginDateTimeGMT\\\":" + (departure + 72 * HOUR) + ",\\\"eloc\\\":\\\"EDI\\\"}]";
        return "{\"newList\":{\"ABC123\":[{\"recordLocator\":\"ABC123\",\"isCheckedIn\":" + checkedIn
                + ",\"departureDate\":\"" + journeys + "\"}]}}";
    }

    /**
     * Calls onHandleWork directly, skipping JobIntentService queueing; the trip list travels as
     * UPDATED_TRIP_LIST inside the dataBundle extra.
     */
    private void runService(RemindersService service, String tripList) {
        Bundle bundle = new Bundle();
        bundle.putString("UPDATED_TRIP_LIST", tripList);
        service.onHandleWork(new Intent().putExtra("dataBundle", bundle));
    }

    private static RemindersService service() {
        return Robolectric.buildService(RemindersService.class).create().get();
    }

    @Test
    public void aTripListSchedulesOneAlarmPerJourneyAndACheckedInTripCancelsThem() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // With the 24-hour window, LHR at now+48h gets its alarm at now+24h, and EDI at now+120h
        // gets its alarm at now+96h. Both times are in the future, so both alarms are scheduled.
        long departure = System.currentTimeMillis() + 48 * HOUR;
        // Both updates reach the same service, as work queued while it runs does.
        RemindersService service = service();
        runService(service, tripList(false, departure));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(2, alarms.size());
        ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(departure - 24 * HOUR, first.getTriggerAtMs());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, first.getWindowLengthMs());
        // The alarm's PendingIntent carries the destination and booking reference that the
        // receiver later reads.
        Intent fired = shadowOf(first.operation).getSavedIntent();
        assertEquals("LHR", fired.getStringExtra("intent_key_destination"));
        assertEquals("ABC123", fired.getStringExtra("intent_key_booking_ref"));
        // Two stored entries, one for each alarm counted above.
        assertEquals(2, AppPreferences.prefs().getStringSet("REMINDERS_KEY", null).size());

        // The same booking, now checked in: every alarm set above is cancelled, and the stored set
        // is emptied rather than removed.
        runService(service, tripList(true, departure));
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        assertTrue(AppPreferences.prefs().getStringSet("REMINDERS_KEY", null).isEmpty());
    }

    @Test
    public void withoutTheExactAlarmPermissionTheReminderIsStillSetInexact() {
        // Without the permission the service still schedules the alarm, but with a non-exact
        // window, so the reminder is not lost.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        runService(service(), tripList(false, System.currentTimeMillis() + 48 * HOUR));
        ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarmManager).getNextScheduledAlarm();
        assertNotEquals(ShadowAlarmManager.WINDOW_EXACT, first.getWindowLengthMs());
    }

    /**
     * Carries the same two extras as the scheduled alarm's intent, so the receiver can be called
     * without an alarm firing.
     */
    private Intent alarm() {
        return new Intent(context, RemindersAlarmReceiver.class)
                .putExtra("intent_key_destination", "LHR").putExtra("intent_key_booking_ref", "ABC123");
    }

    @Test
    public void anAlarmPostsTheCheckInNotificationThatOpensMyTrips() {
        new RemindersAlarmReceiver().onReceive(context, alarm());

        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Check-in is open", notification.extras.getString(Notification.EXTRA_TITLE));
        // The destination extra fills the body text.
        assertEquals("Check-in for your flight to LHR is now open in the Dalrotia app.", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
        // The tap reuses the intent_key_destination key, now holding the screen name MYTRIPS
        // rather than an airport code.
        assertEquals("MYTRIPS", tap.getStringExtra("intent_key_destination"));
    }

    @Test
    public void noNotificationWhenLocalNotificationsAreSwitchedOff() {
        // Robolectric gives each test a fresh application, so this switch does not leak into the
        // other tests.
        AppPreferences.prefs().edit().putBoolean("pref_local_notification", false).apply();
        new RemindersAlarmReceiver().onReceive(context, alarm());
        assertTrue(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
