/*
 * Forwards any click on the empty trip list to the presenter's startAddTrip.
 */
package app.trip.list

import android.view.View

/** The empty trip list offers to add a trip. */
internal class EmptyStateHandler(private val presenter: TripListPresenter) : View.OnClickListener {
    override fun onClick(view: View?) {
        presenter.startAddTrip()
    }
}
