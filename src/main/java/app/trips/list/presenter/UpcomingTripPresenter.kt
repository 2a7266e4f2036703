/*
 * Loads the stored trip list and keeps the trips departing now or later, soonest first. It
 * recomputes each trip's check-in flags and feeds the trips to a card adapter. start wires the
 * recycler and loads; resume reloads; pause cancels pending image work on the presenter's
 * main-thread handler. Card menu actions arrive through TripActionHandler: refresh posts the
 * refresh request and stores the answer, and delete removes the booking. Both report through
 * TripUpdateCallback, and onTripUpdated reloads. Taps, empty-state clicks and navigation use the
 * parent's list UI, so the fragment must sit inside an UpcomingTripInterface parent.
 */
package app.trips.list.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.boardingpass.util.parseBoardingPasses
import app.checkin.boardingpass.CheckInWindows
import app.common.config.ConfigStore
import app.core.network.AppConstants
import app.core.network.NetworkCallback
import app.model.data.trip.Trip
import app.trip.list.TripListBoardingPassHandler
import app.trip.list.contract.UpcomingTripInterface
import app.trips.TripRepository
import app.trips.api.TripRequests
import app.trips.list.contract.TripListView
import app.trips.list.model.TripAction
import app.trips.list.view.TripActionHandler
import app.trips.list.view.TripCardAdapter
import app.trips.list.view.TripUpdateCallback
import app.trips.list.view.UpcomingTripActions
import app.trips.sync.BoardingPassFetcher
import app.trips.sync.DestinationImageScheduler
import app.trips.sync.TripListFetcher
import redux.models.boardingpass.BoardingPass
import java.lang.ref.WeakReference
import java.util.Date

/**
 * The Upcoming tab of My trips: the stored trips not yet departed, each with its check-in window
 * and boarding pass flags, as cards with a menu (refresh, delete, details, check-in, flight status).
 */
class UpcomingTripPresenter(override val context: Context, private val view: TripListView, fragment: Fragment) : UpcomingTripActions, TripActionHandler {
    /**
     * Weak, so the presenter does not keep the fragment alive; handleAction stops once it is gone.
     */
    val mView: WeakReference<Fragment> = WeakReference(fragment)
    /**
     * Cast once at construction; a parent without the interface makes this throw.
     */
    val upcomingTripInterface: UpcomingTripInterface = fragment.parentFragment as UpcomingTripInterface
    override val tripActionHandler: TripActionHandler
        get() = this
    /**
     * The image scheduler posts on this handler, which is what lets pause drop its pending work.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Card taps are forwarded only while the parent's list UI has an item listener set.
     */
    private val adapter = TripCardAdapter(context, this) { upcomingTripInterface.getUpcomingTripUi().itemClickListener?.invoke(it) }

    fun start() {
        view.listener = this
        view.upcomingTripListView.layoutManager = LinearLayoutManager(context)
        view.upcomingTripListView.adapter = adapter
        refreshView()
    }

    /** Drops the destination image request still waiting. */
    fun pause() {
        // Passing null removes every callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null)
    }

    fun resume() {
        refreshView()
    }

    override fun refreshView() {
        // An empty or absent store shows the empty state without parsing.
        TripListFetcher().fetchTripList { stored -> showTrips(if (stored.isNullOrEmpty()) ArrayList() else TripRepository.parseTrips(stored)) }
    }

    private fun showTrips(trips: ArrayList<Trip>) {
        // One timestamp serves both the filter and the check-in updates, so every trip is judged
        // against the same moment.
        val now = Date()
        // With now at 12:00, departures at 11:59, 12:00 and 15:00 give [12:00, 15:00]; 11:59 goes
        // to the Past tab.
        val upcoming = trips.filter { it.departureTime() >= now.time }.sortedBy { it.departureTime() }
        for (trip in upcoming) {
            // Every trip gets the stored flag, then the segment flags, then the check-in state
            // from the configured window and message time, before the adapter sees the list.
            CheckInWindows.applyStoredFlag(trip)
            CheckInWindows.updateSegmentFlags(trip)
            CheckInWindows.updateCheckInState(trip, now, ConfigStore.getValue("checkinWindow"), ConfigStore.getValue("checkinMsgTime"), false)
        }
        adapter.trips = upcoming
        // Shows the list when there is at least one upcoming trip, and the empty state otherwise.
        view.upcomingTripListStateHandler.showTrips(upcoming.isNotEmpty())
        // The empty-state click is set again on every load from the parent's list UI.
        view.upcomingTripEmptyView.setOnClickListener(upcomingTripInterface.getUpcomingTripUi().emptyStateListener)
        DestinationImageScheduler().scheduleDestinationImages(upcoming, context, handler)
    }

    /** Asks the backend for the booking again and stores the answer. */
    override fun refreshTrip(trip: Trip) {
        // The card is redrawn as refreshing before the request is sent.
        trip.setRefreshing(true)
        adapter.notifyDataSetChanged()
        val request = TripRequests.buildRefreshRequest(context, trip.recordLocator(), trip.lastName, AppConstants.RequestManager.getConfig())
        // This is the same request as adding a trip, tagged TRIP_REFRESH_REQ.
        AppConstants.RequestManager.request(mapOf(
                AppConstants.RequestKey.TYPE to "FORM",
                AppConstants.RequestKey.METHOD to "POST",
                AppConstants.RequestKey.URL to request["REQ_URL"]!!,
                AppConstants.RequestKey.POST_PARAM to request["REQ_PARAMS"]!!,
                AppConstants.RequestKey.REQ_TAG to "TRIP_REFRESH_REQ"), RefreshCallback(trip))
    }

    override fun deleteTrip(trip: Trip, position: Int) {
        // Removes every entry stored under the trip's record locator, so all bounds of the booking
        // go together.
        TripRepository.deleteTrip(trip.recordLocator(), TripUpdateCallback(this, trip))
    }

    override fun handleAction(trip: Trip, action: TripAction) {
        // No navigation happens once the fragment has been collected.
        val fragment = mView.get() ?: return
        val bundle = bundleOf("REC_LOC" to trip.recordLocator(), "LAST_NAME" to trip.lastName)
        val type = when (action) {
            TripAction.Details -> "TRIP_DETAILS"
            TripAction.CheckIn -> "CHECKIN_HOME"
            is TripAction.FlightStatus -> {
                bundle.putString("AIRLINE_CODE", action.flight.first)
                bundle.putString("FLIGHT_NUMBER", action.flight.second)
                bundle.putLong("DEPARTURE_TIME", action.flight.third)
                "FLIFO"
            }
        }
        upcomingTripInterface.getUpcomingTripUi().navigate("UpcomingTripFragment", type,
                WeakReference(fragment.activity as AppCompatActivity), bundle)
    }

    override fun onTripUpdated(trip: Trip) {
        refreshView()
    }

    override fun showBoardingPasses(trip: Trip) {
        upcomingTripInterface.getUpcomingTripUi().showLoading()
        // The fetcher hands back the stored passes and the trip; an empty store gives the handler
        // null rather than an empty list.
        BoardingPassFetcher().fetchBoardingPass({ stored, selectedTrip ->
            TripListBoardingPassHandler(this, selectedTrip).invoke(if (stored.isNullOrEmpty()) null else parseBoardingPasses(stored))
        }, trip)
    }

    /** The passes of the trip's flights, for the intermediate boarding pass list (a card per flight). */
    fun getFlightSummaryBoardingPasses(trip: Trip, boardingPasses: ArrayList<BoardingPass>): ArrayList<BoardingPass> {
        // Matches passes the same way as TripImageFilter.filterBoardingPasses, but keeps the
        // original pass objects and does not skip nulls.
        val flights = trip.segments().map { it.airlineCode + it.flightNumber }
        return ArrayList(boardingPasses.filter { it.pnr.equals(trip.recordLocator(), true) && it.flightNumber in flights })
    }

    private inner class RefreshCallback(private val trip: Trip) : NetworkCallback {
        override fun onSuccess(reqTag: String, data: String, originalRequest: Map<AppConstants.RequestKey, Any>) {
            // updateTrip reports failure when the answer holds no trip list, which reaches the
            // same callback as a network error.
            TripRepository.updateTrip(trip.recordLocator(), data, TripUpdateCallback(this@UpcomingTripPresenter, trip))
        }

        override fun onError(reqTag: String, error: String, originalRequest: Map<AppConstants.RequestKey, Any>) {
            // A network error reports failure with no list.
            TripUpdateCallback(this@UpcomingTripPresenter, trip).invoke(false, null)
        }
    }
}
