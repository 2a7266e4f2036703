/*
 * Exposes the Upcoming tab's views and its listener as mutable properties. The presenter wires
 * them in start and reads them when it shows trips.
 */
package app.trips.list.contract

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.trips.list.state.ListStateHandler
import app.trips.list.view.TripListPresenter
import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView

/** The Upcoming tab's views, as its presenter drives them. */
interface TripListView {
    var containerView: LinearLayout
    var upcomingTripEmptyView: EmptyView
    var listener: TripListPresenter?
    var upcomingTripListStateHandler: ListStateHandler
    var upcomingTripListView: RecyclerView
}
