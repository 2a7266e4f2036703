/*
 * Switches the Upcoming tab between its list and its empty view, so that exactly one of the two is
 * always visible. Each time the empty view is shown, its heading and content texts are filled from
 * the config store.
 */
package app.trips.list.state

import android.view.View
import androidx.fragment.app.Fragment
import app.common.config.ConfigStore
import app.trips.list.contract.TripListView
import java.lang.ref.WeakReference

/** Shows the Upcoming tab's list, or its empty view when there are no trips. */
class ListStateHandler(private val fragmentRef: WeakReference<Fragment>) {

    fun showTrips(hasTrips: Boolean) {
        // The fragment is held weakly, so this does nothing once the fragment has been collected
        // or when it is not a TripListView.
        val view = fragmentRef.get() as? TripListView ?: return
        view.upcomingTripListView.visibility = if (hasTrips) View.VISIBLE else View.GONE
        view.upcomingTripEmptyView.visibility = if (hasTrips) View.GONE else View.VISIBLE
        if (!hasTrips) {
            view.upcomingTripEmptyView.emptyHeadingText.text = ConfigStore.getText("tx_merciapps_no_upcoming_trips")
            view.upcomingTripEmptyView.emptyContentText.text = ConfigStore.getText("tx_merciapps_card_description_2")
        }
    }
}
