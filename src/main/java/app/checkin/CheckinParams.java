/*
 * Holds the two lookup values of a booking and turns them into the check-in request parameters;
 * fromTrip takes both from a Trip.
 */
package app.checkin;

import app.model.data.trip.Trip;
import java.util.LinkedHashMap;
import java.util.Map;

/** What the check-in page needs to find the booking: its reference and the last name. */
public final class CheckinParams {
    private final String recLoc;
    private final String lastName;

    public CheckinParams(String recLoc, String lastName) {
        this.recLoc = recLoc;
        this.lastName = lastName;
    }

    public static CheckinParams fromTrip(Trip trip) {
        return new CheckinParams(trip.getBookingRef(), trip.getLastName());
    }

    public Map<String, String> toMap() {
        // A LinkedHashMap keeps REC_LOC before DIRECT_RETRIEVE_LASTNAME when iterated; null values
        // are kept as given.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("REC_LOC", recLoc);
        params.put("DIRECT_RETRIEVE_LASTNAME", lastName);
        return params;
    }
}
