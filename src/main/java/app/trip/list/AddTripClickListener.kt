/*
 * Forwards every click, whatever the view, to the list presenter's startAddTrip.
 */
package app.trip.list

import android.view.View

/** The header's add icon opens the add-trip dialog. */
internal class AddTripClickListener(private val presenter: TripListPresenter, private val isTablet: Boolean) : View.OnClickListener {
    override fun onClick(view: View?) {
        presenter.startAddTrip()
    }
}
