/*
 * Stand-in for the analytics SDK (not served on Maven Central): it only records the events it is
 * given, in the order given, so they can be read back. parseTrips reads the stored trip list
 * (DB_TRIPLIST, TripRepository's form) for the future-trip event.
 */
package core.shared.mobile.analytics;

import android.content.Context;
import app.model.data.trip.Trip;
import app.trips.TripRepository;
import java.util.ArrayList;
import java.util.List;

public final class Analytics {
    /** Each recorded event as {name, value}. */
    public static final List<String[]> EVENTS = new ArrayList<>();

    private Analytics() {
    }

    public static void track(String name, String value) {
        EVENTS.add(new String[]{name, value});
    }

    public static void logEvent(String name, String value) {
        track(name, value);
    }

    public static void logEventBundle(String name, String value) {
        track(name, value);
    }

    public static void updateDynamicHome(Context context, String data) {
        track("dynamicHome", data);
    }

    public static ArrayList<Trip> parseTrips(String tripListData) {
        return tripListData == null || tripListData.isEmpty() ? new ArrayList<>() : TripRepository.INSTANCE.parseTrips(tripListData);
    }

    public static void setFutureTrip(Trip trip) {
        track("futureTripRecLoc", trip.getBookingRef());
    }

    public static void clear() {
        track("clear", "");
    }
}
