/*
 * Receives the stored trip list JSON and folds the freshly downloaded trips into it. With nothing
 * stored, a new list is built from the new trips alone. Otherwise they are merged into the stored
 * list. Either way the result is saved, sent to the dynamic home card, broadcast as
 * TRIP_LIST_MODIFIED, and reported as success to the manager's callback. Loading is then switched
 * off.
 */
package app.trips.refresh

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.bus.EventBus
import app.mobile.android.home.redux.actions.NavigateEvent
import app.trips.TripRepository
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

internal class TripListMergeCallback(private val refresher: TripListParser,
                                     private val tripJson: Ref.ObjectRef<String?>,
                                     private val newTrips: JSONArray) : Function1<String?, Unit> {
    override fun invoke(storedJson: String?) {
        // The stored JSON is written into the shared ObjectRef so the holder of that reference can
        // see what was read.
        tripJson.element = storedJson

        // A null or empty string both count as no stored list.
        if (tripJson.element.isNullOrEmpty()) {
            // Nothing stored yet: the list is built from the new trips only
            val source = JSONObject()
            TripRepository.populateTrips(newTrips, source, false)

            val updatesDone = source.toString()
            // JSONObject.toString() yields at least "{}", so this branch runs for any object.
            if (updatesDone.isNotEmpty()) {
                TripRepository.saveTripList(updatesDone)
                refresher.refreshManager.sendDynamicHomeUpdate(updatesDone)
                // The broadcast is skipped when the context is gone, but the save and the success
                // callback still happen.
                refresher.refreshManager.contextRef.get()?.let {
                    EventBus.getStore().dispatch(NavigateEvent(
                            "TRIP_LIST_MODIFIED",
                            "DISPATCH_TO_WATCH",
                            WeakReference(it as AppCompatActivity),
                            bundleOf(Pair("UPDATED_TRIP_LIST", updatesDone))
                    ))
                }
                refresher.refreshManager.callback?.invoke(true)
            }
        } else {
            // The new trips are merged into the stored list
            val storedTripList = JSONObject(tripJson.element)
            TripRepository.mergeTrips(newTrips, storedTripList, false)
            val updatesDone = storedTripList.toString()
            if (updatesDone.isNotEmpty()) {
                TripRepository.saveTripList(updatesDone)
                refresher.refreshManager.sendDynamicHomeUpdate(updatesDone)
                refresher.refreshManager.contextRef.get()?.let {
                    EventBus.getStore().dispatch(NavigateEvent(
                            "TRIP_LIST_MODIFIED",
                            "DISPATCH_TO_WATCH",
                            WeakReference(it as AppCompatActivity),
                            bundleOf(Pair("UPDATED_TRIP_LIST", updatesDone))
                    ))
                }
                refresher.refreshManager.callback?.invoke(true)
            }
        }
        // As on an error, the member's trips are no longer shown as refreshing.
        refresher.refreshManager.setLoading(false)
    }
}
