/*
 * Receives the result of saving an updated trip as a (Boolean, String?) callback. On success it
 * tells the action handler and broadcasts the new list; on failure it resets the trip's refreshing
 * state.
 */
package app.trips.list.view

import androidx.appcompat.app.AppCompatActivity
import app.bus.EventBus
import app.mobile.android.home.redux.actions.NavigateEvent
import app.model.data.trip.Trip
import timber.log.Timber
import java.lang.ref.WeakReference

internal class TripUpdateCallback(private val presenter: TripListPresenter,
                                  private val trip: Trip) : (Boolean, String?) -> Unit {

    override fun invoke (updateFlag: Boolean, stringifiedList: String?) {
        if (updateFlag) {
            presenter.tripActionHandler.onTripUpdated(trip)
            // The stringified list goes into the event bundle under UPDATED_TRIP_LIST, so it may
            // be null. The cast requires the presenter's context to be an AppCompatActivity.
            EventBus.getStore().dispatch(NavigateEvent(
                        "TRIP_LIST_MODIFIED",
                        "DISPATCH_TO_WATCH",
                        WeakReference(presenter.context as AppCompatActivity),
                        androidx.core.os.bundleOf(Pair("UPDATED_TRIP_LIST", stringifiedList)))
            )
        } else {
            Timber.e("Update trip in DB failed")
            // Without clearing the flag and redrawing, the failed trip would keep showing as
            // refreshing.
            trip.setRefreshing(false)
            presenter.refreshView()
        }
    }
}
