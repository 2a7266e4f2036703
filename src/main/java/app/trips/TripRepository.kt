/*
 * Rewrites the whole stored trip list as one JSON document; no change edits a single entry in
 * storage. Each update reads the stored text through DatabaseStore and rebuilds a JSONObject. It
 * changes the newList map of bookings, then calls save, which writes and broadcasts the text
 * before the caller's callback receives it. mergeTrips is the shared step that files each booking
 * array under the record locator of its first entry.
 */
package app.trips

import app.model.data.trip.Trip
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.Broadcaster
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.travel.app.base.storage.DatabaseStore
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The stored trip list, DB_TRIPLIST: {"newList": {"<record locator>": [one object per bound]}}.
 * Every change reads the stored list, edits it and writes it back; the callbacks run on the main
 * thread.
 */
object TripRepository {
    private const val TRIP_LIST_KEY = "DB_TRIPLIST"

    /** Every stored trip entry, in the stored order. */
    fun parseTrips(tripJson: String): ArrayList<Trip> {
        val trips = ArrayList<Trip>()
        // Text without newList gives an empty list. Text that is not JSON throws JSONException,
        // which TripListNotifier catches.
        val newList = JSONObject(tripJson).optJSONObject("newList") ?: return trips
        val keys = newList.keys()
        while (keys.hasNext()) {
            // Each value is one booking's array of bound entries, so one booking can yield several
            // Trip objects.
            val entries = newList.getJSONArray(keys.next())
            for (i in 0 until entries.length()) {
                trips.add(JsonUtils.getGson().fromJson(entries.getJSONObject(i).toString(), Trip::class.java))
            }
        }
        return trips
    }

    /** Sets fields on every entry whose isFFLinked equals ffNumber. */
    fun updateTripsPerBound(ffNumber: String, fields: Map<String, Any>, encrypt: Boolean, callback: DataActionCallback<String>) {
        // TripFilterAction does the matching and saving once the read returns.
        DatabaseStore.read(TRIP_LIST_KEY, TripFilterAction(callback, ffNumber, fields, encrypt))
    }

    /** Sets fields on every entry of the booking listKey. */
    fun updateTripState(listKey: String, fields: MutableMap<String, Any>, encrypt: Boolean, callback: DataActionCallback<String>) {
        // An absent stored list is passed on as an empty string.
        DatabaseStore.read(TRIP_LIST_KEY) { stored ->
            TripUpdateAction(TripFieldUpdate(listKey, fields, encrypt, callback), stored ?: "").invoke()
        }
    }

    /**
     * Puts the trips of a refresh or retrieve answer (data.booking.mytrips.requestParam.newTripList)
     * into the stored list, replacing the booking recLoc. An answer without trips reports failure.
     */
    fun updateTrip(recLoc: String, data: String, callback: DataActionCallback<String>) {
        // If any level of the answer path is missing, failure is reported before storage is read.
        val newTrips = try {
            JSONObject(data).getJSONObject("data").getJSONObject("booking").getJSONObject("mytrips")
                    .getJSONObject("requestParam").getJSONArray("newTripList")
        } catch (e: JSONException) {
            callback(false, null)
            return
        }
        DatabaseStore.read(TRIP_LIST_KEY) { stored ->
            val tripList = if (stored.isNullOrEmpty()) JSONObject() else JSONObject(stored)
            if (!tripList.has("newList")) tripList.put("newList", JSONObject())
            // Because recLoc is removed before the merge, its old entries go even if the answer
            // files its trips under another record locator.
            tripList.getJSONObject("newList").remove(recLoc)
            // refreshing is false, so every merged entry ends with isRefreshing false.
            mergeTrips(newTrips, tripList, false)
            // The callback receives the same text that was written.
            save(tripList.toString()) { callback(true, tripList.toString()) }
        }
    }

    /** Removes the booking listKey from the stored list. */
    fun deleteTrip(listKey: String, callback: DataActionCallback<String>) {
        DatabaseStore.read(TRIP_LIST_KEY) { stored ->
            if (stored.isNullOrEmpty()) {
                callback(false, null)
            } else {
                val tripList = JSONObject(stored)
                tripList.getJSONObject("newList").remove(listKey)
                save(tripList.toString()) { callback(true, tripList.toString()) }
            }
        }
    }

    /** A fresh list from the new trips: source gets "newList". */
    fun populateTrips(newTrips: JSONArray, source: JSONObject, refreshing: Boolean) {
        // Any existing newList in source is replaced, so earlier bookings are dropped.
        source.put("newList", JSONObject())
        mergeTrips(newTrips, source, refreshing)
    }

    /**
     * Each inner array of newTrips is one booking; it replaces the stored booking of the same
     * record locator, and the other stored bookings stay. isRefreshing is set on the new entries.
     */
    fun mergeTrips(newTrips: JSONArray, storedTripList: JSONObject, refreshing: Boolean) {
        val newList = storedTripList.getJSONObject("newList")
        for (i in 0 until newTrips.length()) {
            val booking = newTrips.getJSONArray(i)
            // Empty bookings are skipped because the key comes from their first entry. For
            // example, [[A1, A2], []] stores only [A1, A2], under A1's recordLocator.
            if (booking.length() > 0) {
                for (j in 0 until booking.length()) {
                    // The flag is written into the arrays of newTrips, and those same arrays are
                    // put into the list.
                    booking.getJSONObject(j).put("isRefreshing", refreshing)
                }
                // A first entry without recordLocator makes getString throw JSONException.
                newList.put(booking.getJSONObject(0).getString("recordLocator"), booking)
            }
        }
    }

    /** Writes the list and broadcasts it (TripListBroadcaster reschedules the check-in reminders). */
    fun saveTripList(tripJson: String) {
        // No completion callback is given, so the caller cannot know when the write ends.
        DatabaseStore.write(TRIP_LIST_KEY, tripJson, null)
        Broadcaster.broadcast(tripJson)
    }

    /** Writes the list and broadcasts it, then calls back. */
    fun save(tripJson: String, callback: (Long?) -> Unit) {
        // The broadcast is sent right after the write is requested, without waiting for its
        // callback.
        DatabaseStore.write(TRIP_LIST_KEY, tripJson, callback)
        Broadcaster.broadcast(tripJson)
    }
}
