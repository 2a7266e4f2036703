/*
 * Hosts the trip list page. It inflates the layout, hands itself to a TripListPresenter as both
 * the list and the Upcoming contracts, and forwards start and resume to it. The presenter reaches
 * the pager, header and tabs through the getters below. It sets its listeners and the loading
 * overlay on the shared TabsUi, which later refreshes the child tab fragments and sends navigation
 * to the global store.
 */
package app.trips.list.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.bus.EventBus
import app.core.common.ui.loading.LoadingOverlay
import app.core.navigation.FragmentCallbacks
import app.mobile.android.home.redux.actions.NavigateEvent
import app.model.data.trip.Trip
import app.trip.list.TripListPresenter
import app.trip.list.contract.TripListInterface
import app.trip.list.contract.TripListUi
import app.trip.list.contract.UpcomingTripInterface
import app.trip.list.ui.PastTripFragment
import app.trips.R
import com.dalrotia.mdp.uikit.pageheader.PageHeader
import com.dalrotia.mdp.uikit.tabviewpager.TabViewPager
import java.lang.ref.WeakReference

/**
 * My trips (RETRIEVE): the page header with the add-trip icon, and the Upcoming and Past tabs,
 * driven by app.trip.list.TripListPresenter.
 */
class TripListFragment : Fragment(), TripListInterface, UpcomingTripInterface {
    /**
     * Without this name, the property's Java getter would be getPageHeader and would clash with
     * the getPageHeader override below.
     */
    @get:JvmName("getHeader")
    lateinit var pageHeader: PageHeader
    /**
     * This is only set by create. A fragment made with the plain constructor leaves it null, and
     * the selected and resumed notifications are then skipped.
     */
    private var fragmentCallbacks: FragmentCallbacks? = null
    /**
     * This is assigned in onViewCreated, which runs before onStart and onResume, both of which use
     * it.
     */
    private lateinit var presenter: TripListPresenter
    /**
     * This stays null until the presenter calls setLoadingOverlay. Until then, showLoading and
     * hideLoading do nothing.
     */
    private var loadingOverlay: LoadingOverlay? = null
    /**
     * A single instance answers both getTripListUi and getUpcomingTripUi, so listeners set through
     * either one land in the same fields.
     */
    private val tabsUi = TabsUi()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trip_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageHeader = view.findViewById(R.id.trip_page_header)
        presenter = TripListPresenter(requireContext(), this, this)
        // The flag is true when the smallest screen width is at least 600 dp. For example, 720 dp
        // passes true and 360 dp passes false.
        presenter.setUp(resources.configuration.smallestScreenWidthDp >= 600)
        fragmentCallbacks?.onFragmentSelected(TRIP_FRAGMENT)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        fragmentCallbacks?.onFragmentResumed(TRIP_FRAGMENT)
    }

    /**
     * The pager is looked up on every call. requireView throws if the fragment's view does not
     * exist yet or has been destroyed.
     */
    override fun getTabViewPager(): TabViewPager = requireView().findViewById(R.id.tripViewPager)

    override fun getTripListUi(): TripListUi = tabsUi

    override fun getUpcomingTripUi(): TripListUi = tabsUi

    override fun getPageHeader(): PageHeader = pageHeader

    override fun setLoadingOverlay(loadingOverlay: LoadingOverlay) {
        this.loadingOverlay = loadingOverlay
    }

    /** The two tabs' lists and the page's loading overlay. */
    private inner class TabsUi : TripListUi {
        private var itemClick: ((Trip) -> Unit)? = null
        private var emptyState: View.OnClickListener? = null
        override val itemClickListener: ((Trip) -> Unit)?
            get() = itemClick
        override val emptyStateListener: View.OnClickListener?
            get() = emptyState
        private var refreshListener: (() -> Unit)? = null
        private var resumed = false

        override fun onStart() = Unit

        /** Reloads the stored list when the page comes back, not on its first resume. */
        override fun onResume() {
            // The first resume only sets the flag. Each later resume reloads through the refresh
            // listener, which does nothing if no listener was set.
            if (resumed) refreshListener?.invoke()
            resumed = true
        }

        override fun showLoading() {
            loadingOverlay?.show("")
        }

        override fun hideLoading() {
            loadingOverlay?.hide()
        }

        override fun setItemClickListener(listener: (Trip) -> Unit) {
            itemClick = listener
        }

        override fun setRefreshListener(listener: () -> Unit) {
            refreshListener = listener
        }

        override fun setEmptyStateListener(listener: View.OnClickListener) {
            emptyState = listener
        }

        override fun refreshTabs() {
            // Only the current child fragments are visited. Upcoming tabs refresh through their
            // listener, Past tabs through refresh, and any other fragment type is ignored.
            for (tab in childFragmentManager.fragments) {
                (tab as? UpcomingTripFragment)?.listener?.refreshView()
                (tab as? PastTripFragment)?.refresh()
            }
        }

        override fun navigate(source: String, action: String, activityReference: WeakReference<AppCompatActivity>, bundle: Bundle) {
            // Navigation is not performed here. It is dispatched as a NavigateEvent to the global
            // store.
            EventBus.getStore().dispatch(NavigateEvent(source, action, activityReference, bundle))
        }
    }

    companion object companion {
        private const val TRIP_FRAGMENT = "TRIP_FRAGMENT"

        /**
         * This is the only way fragmentCallbacks gets set.
         */
        fun create(fragmentCallbacks: FragmentCallbacks): TripListFragment {
            val fragment = TripListFragment()
            fragment.fragmentCallbacks = fragmentCallbacks
            return fragment
        }
    }
}
