/*
 * Wraps TripRepository.parseTrips so that a malformed list yields null instead of throwing. Only
 * JSONException is turned into null; other exceptions still propagate.
 */
package app.trip.list

import app.model.data.trip.Trip
import app.trips.TripRepository
import org.json.JSONException

/** Parses the synced trip list off the main thread; null when it is not a trip list. */
internal class TripListNotifier(private val syncedTripList: String) : () -> ArrayList<Trip>? {
    override fun invoke(): ArrayList<Trip>? {
        return try {
            TripRepository.parseTrips(syncedTripList)
        } catch (e: JSONException) {
            null
        }
    }
}
