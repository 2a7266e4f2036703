/*
 * Runs the trip list screen. setUp must run before onStart: it creates the database worker, then
 * binds the list listeners, sets up the header and tabs, and attaches a loading overlay. onStart
 * shows loading and fetches the trip list through a callback object. Two flags connect tab setup
 * to refreshing. setupTabs marks the view as ready. refreshIfReady turns that into a pending
 * refresh and posts a runnable to the tab view. onResume posts a further runnable while a refresh
 * is still pending. The internal members at the end expose private state and steps to the helper
 * classes in this package.
 */
package app.trip.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.common.config.ConfigStore
import app.core.common.ui.loading.LoadingOverlay
import app.trip.R
import app.triplist.addtrip.ui.AddTripDialogFragment
import com.travel.app.workers.triplist.contract.TripListDbWorker
import app.trip.list.contract.TripListInterface
import app.trips.sync.TripListFetcher
import app.trip.list.ui.PastTripFragment
import app.trips.list.view.TripListFragment as TripFragment
import app.trips.list.view.UpcomingTripFragment
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.runAsync
import java.lang.ref.WeakReference

open class TripListPresenter(context: Context, fragment: Fragment, tripFragmentInterface: TripListInterface) {

    private var mView: WeakReference<Fragment> = WeakReference(fragment)
    private var context: WeakReference<Context> = WeakReference(context)
    private val tripFragment = tripFragmentInterface
    /**
     * Set only by createDbWorker. Calling onStart before setUp throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tripListDBWorker: TripListDbWorker

    /**
     * Set by refreshIfReady and cleared by scheduleTabRefresh, so onResume posts at most one
     * refresh per request.
     */
    private var refreshPending = false
    /**
     * Set by setupTabs and cleared by the first refreshIfReady call, so each tab setup allows only
     * one refresh.
     */
    private var viewReady = false

    /**
     * This request code is attached to the dialog as the target fragment request code, which ties
     * the dialog's result to the list fragment.
     */
    private val requestCode = 104
    private val requestTag = "ADD_TRIP_REQ_TAG"

    private fun scheduleTabRefresh() {
        if (refreshPending) {
            tripFragment.getTabViewPager().getTabView().post(ScheduleTabRefreshRunnable(this))
            refreshPending = false
        }
    }

    @SuppressLint("MissingPermission")
    private fun openAddTrip() {
        val addTripFragment = AddTripDialogFragment()
        mView.get()?.let {
            // Nothing is shown if the fragment has been collected. The !! on fragmentManager
            // throws if the fragment is detached.
            addTripFragment.setTargetFragment(it, requestCode)
            addTripFragment.show(it.fragmentManager!!, requestTag)
            addTripFragment.setAddTripListener(AddTripListener(addTripFragment, this))
        }
    }

    open fun onStart() {
        tripFragment.getTripListUi().onStart()
        loadTripList()
    }

    private fun loadTripList() {
        tripFragment.getTripListUi().showLoading()
        // The result is handled in TripListLoadCallback, not here, so loading stays visible until
        // that callback acts.
        tripListDBWorker.fetchTripList(TripListLoadCallback(this))
    }

    private fun refreshIfReady() {
        if (viewReady) {
            refreshPending = true
            viewReady = false
            tripFragment.getTabViewPager().getTabView().post(RefreshIfReadyRunnable(this))
        }
    }

    open fun onResume() {
        tripFragment.getTripListUi().onResume()
        scheduleTabRefresh()
    }

    open fun bindListeners() {
        tripFragment.getTripListUi().setItemClickListener(ItemClickHandler(this))
        tripFragment.getTripListUi().setRefreshListener(RefreshHandler(this))
        tripFragment.getTripListUi().setEmptyStateListener(EmptyStateHandler(this))
    }

    open fun setupTabs() {
        mView.get()?.let { v ->
            (v as TripFragment).getTabViewPager().setupWithFragments(v.childFragmentManager,
                    listOf(UpcomingTripFragment(), PastTripFragment()),
                    listOf(ConfigStore.getLocalizedString("tx_merci_upcoming_trips"), ConfigStore.getLocalizedString("tx_merciapps_past_trips")))
        }
        // This is set even when the fragment has been collected and no tabs were built.
        viewReady = true
    }

    open fun createDbWorker() {
        // This method is open, so subclasses can supply a different TripListDbWorker.
        tripListDBWorker = TripListFetcher()
    }

    open fun setUp(isTablet: Boolean) {
        // The worker is created first, so that listeners and later calls can use tripListDBWorker.
        createDbWorker()
        bindListeners()
        setupHeader(isTablet)
        setupTabs()
        mView.get()?.let {
            // This throws through the !! if the fragment has no activity at that point.
            tripFragment.setLoadingOverlay(LoadingOverlay(it.activity!!))
        }
    }

    private fun setupHeader(isTablet: Boolean) {
        tripFragment.getPageHeader().let {
            it.pageHeaderText.text = ConfigStore.getLocalizedString("tx_merciapps_my_trips")
            it.pageHeaderIcon3.setImageDrawable(ContextCompat.getDrawable(it.context, R.drawable.img_add_trip))
            it.pageHeaderIcon3.setOnClickListener(AddTripClickListener(this, isTablet))
            // On tablets, the left header icon is shown as a back arrow.
            if (isTablet) {
                it.pageHeaderIcon.visibility = View.VISIBLE
                it.pageHeaderIcon.setImageDrawable(ContextCompat.getDrawable(it.pageHeaderIcon.context, R.drawable.img_page_back))
            }
        }
    }

    private fun notifyTripListChanged(syncedTripList: String?) {
        // When the list is null or "", only loading is hidden. Otherwise loading is not hidden
        // here.
        if (syncedTripList.isNullOrEmpty()) {
            tripFragment.getTripListUi().hideLoading()
        }else {
            // The updated list is dispatched to the watch only while the fragment is alive. The
            // asynchronous notification below runs either way.
            mView.get()?.let {
                tripFragment.getTripListUi().navigate("TRIP_LIST_MODIFIED", "DISPATCH_TO_WATCH",
                        WeakReference<AppCompatActivity>(it.activity as AppCompatActivity),
                        bundleOf("UPDATED_TRIP_LIST" to syncedTripList))
            }
            // TripListNotifier is run asynchronously with the synced list. Failures go to
            // TripListErrorHandler with this presenter.
            runAsync(TripListNotifier(syncedTripList), TripListErrorHandler(this))
        }
    }

    // The listeners, handlers and runnables of this package reach the presenter through these.
    internal val viewRef: WeakReference<Fragment>
        get() = mView

    internal val contextRef: WeakReference<Context>
        get() = context

    internal val listFragment: TripListInterface
        get() = tripFragment

    internal fun startAddTrip() = openAddTrip()

    internal fun reloadTripList() = loadTripList()

    internal fun refreshWhenReady() = refreshIfReady()

    internal fun onTripListChanged(syncedTripList: String?) = notifyTripListChanged(syncedTripList)
}
