/*
 * Receives the parsed trip list, or null when parsing failed.
 */
package app.trip.list

import android.os.Handler
import android.os.Looper
import app.model.data.trip.Trip
import app.trips.sync.DestinationImageScheduler
import timber.log.Timber

/**
 * Ends the loading of the trip list: a list that did not parse is logged; otherwise the tabs are
 * redrawn and the missing destination images asked for.
 */
internal class TripListErrorHandler(private val presenter: TripListPresenter) : (ArrayList<Trip>?) -> Unit {
    override fun invoke(trips: ArrayList<Trip>?) {
        // Loading is hidden first, so neither outcome leaves the spinner up.
        presenter.listFragment.getTripListUi().hideLoading()
        if (trips == null) {
            Timber.e("Stored trip list could not be parsed")
        } else {
            presenter.refreshWhenReady()
            presenter.contextRef.get()?.let {
                // Images are requested on a main-looper handler, and only while the context is
                // still alive.
                DestinationImageScheduler().scheduleDestinationImages(trips, it, Handler(Looper.getMainLooper()))
            }
        }
    }
}
