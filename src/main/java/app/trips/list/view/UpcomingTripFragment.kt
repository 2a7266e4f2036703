/*
 * Hosts the upcoming-trips list and builds its presenter once the view exists. onCreateView
 * captures the context, and onViewCreated binds the container, empty view and RecyclerView, makes
 * a ListStateHandler, then creates and starts UpcomingTripPresenter with this fragment in both
 * view roles. Pause and resume are forwarded to the presenter, which stays null until
 * onViewCreated.
 */
package app.trips.list.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.trips.R
import app.trips.list.contract.TripListView
import app.trips.list.presenter.UpcomingTripPresenter
import app.trips.list.state.ListStateHandler
import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.fragment_upcoming_trip.*

class UpcomingTripFragment : Fragment(), TripListView {
    // This is assigned only when context is non-null in onCreateView. Otherwise onViewCreated
    // fails when it reads this lateinit field.
    private lateinit var safeContext: Context
    override lateinit var containerView: LinearLayout
    private lateinit var safeFragment: Fragment
    override lateinit var upcomingTripEmptyView: EmptyView
    // This is nullable because onPause or onResume may run before onViewCreated creates it, which
    // is why those calls use safe calls.
    private var presenter: UpcomingTripPresenter? = null
    override var listener: TripListPresenter? = null
    override lateinit var upcomingTripListStateHandler: ListStateHandler
    override lateinit var upcomingTripListView: RecyclerView

    override fun onPause() {
        super.onPause()
        presenter?.pause()
    }

    override fun onResume() {
        super.onResume()
        presenter?.resume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        context?. let { safeContext = it }
        return inflater.inflate(R.layout.fragment_upcoming_trip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The state handler holds the fragment only through a WeakReference, so it does not keep
        // the fragment alive.
        safeFragment = this
        containerView = upcomingTripContainerView
        upcomingTripEmptyView = upcoming_trip_empty_view
        upcomingTripListView = upcomingTripList as RecyclerView
        upcomingTripListStateHandler = ListStateHandler(WeakReference(safeFragment))
        // Every view field must be bound before this line, because the fragment is handed over as
        // the view the presenter will use.
        presenter = UpcomingTripPresenter(safeContext,
                this,
                this)
        presenter?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
