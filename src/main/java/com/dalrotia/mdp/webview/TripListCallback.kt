/*
 * Runs with the stored trip list once it has been read. It writes the page's bounds into that list
 * and then passes the updated JSON on through a navigation event.
 */
package com.dalrotia.mdp.webview

import androidx.appcompat.app.AppCompatActivity
import app.bus.EventBus
import app.mobile.android.home.redux.actions.NavigateEvent
import app.trips.TripRepository
import org.jetbrains.anko.bundleOf
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Puts the booking a page sent ([trips], the bounds stored under [key]) into the stored trip list
 * (DB_TRIPLIST, {"newList": {key: bounds}}), then hands the new list to the watch.
 */
internal class TripListCallback(
    tripArray: JSONArray,
    private val trips: JSONArray,
    private val key: String,
    private val controller: WebViewController,
    tripData: String
) : (String?) -> Unit {

    override fun invoke(stored: String?) {
        // A null or empty stored value starts a new {"newList": {}}. A stored object without
        // newList makes getJSONObject throw.
        val tripList = if (stored.isNullOrEmpty()) JSONObject().put("newList", JSONObject()) else JSONObject(stored)
        // put overwrites an existing entry under the same key, so sending the same booking again
        // replaces it instead of adding a copy.
        tripList.getJSONObject("newList").put(key, trips)
        val updated = tripList.toString()
        TripRepository.saveTripList(updated)
        // The watch event is sent only while the controller still has an activity. The save above
        // happens in every case.
        controller.getActivity()?.let {
            EventBus.getStore().dispatch(NavigateEvent(WebViewActivity::class.java.simpleName, "DISPATCH_TO_WATCH",
                    WeakReference<AppCompatActivity>(it), bundleOf(Pair("UPDATED_TRIP_LIST", updated))))
        }
    }
}
