/*
 * Navigates from a tapped trip card to the trip details screen, with the booking's record locator
 * and last name in the bundle.
 */
package app.trip.list

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.model.data.trip.Trip
import java.lang.ref.WeakReference

/** A tap on a trip card opens the trip's details. */
internal class ItemClickHandler(private val presenter: TripListPresenter) : (Trip) -> Unit {
    override fun invoke(trip: Trip) {
        // Nothing happens once the presenter's view reference has been cleared.
        presenter.viewRef.get()?.let {
            presenter.listFragment.getTripListUi().navigate("TRIP_FRAGMENT", "TRIP_DETAILS",
                    WeakReference(it.activity as AppCompatActivity),
                    bundleOf("REC_LOC" to trip.recordLocator(), "LAST_NAME" to trip.lastName))
        }
    }
}
