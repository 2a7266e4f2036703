package app.boardingpass.service

import app.boardingpass.ui2.BoardingPassFragment
import app.boardingpass.util.parseBoardingPasses
import com.travel.app.base.storage.DatabaseStore
import app.bus.EventBus
import app.bus.state
import redux.models.boardingpass.BoardingPass
import app.mobile.android.home.redux.actions.FlightIdsEvent
import app.mobile.android.home.redux.actions.FlightListEvent
import app.mobile.android.home.redux.actions.LoadingEvent
import app.mobile.android.home.redux.actions.ResetBoardingPassEvent
import app.home.state.BoardingPassData
import org.rekotlin.StoreSubscriber
import java.lang.ref.WeakReference

/**
 * State change listener for Boarding Pass fragment.
 * When the application state changes, the store calls newState().
 */
internal class BoardingPassService(private val boardingpassFragmentRef: WeakReference<BoardingPassFragment>) : StoreSubscriber<BoardingPassData?> {

    /**
     * Called when no loaded boarding pass data is available yet.
     * The stored passes go to the store, which splits them into upcoming and past.
     */
    private fun reportScreenLoad() {
        EventBus.get().dispatch(ResetBoardingPassEvent())
        DatabaseStore.read("DB_SSCI_BOARDINGPASS") { stored ->
            if (!stored.isNullOrEmpty()) {
                val boardingPasses = parseBoardingPasses(stored)
                EventBus.get().dispatch(FlightIdsEvent(boardingPasses))
                EventBus.get().dispatch(FlightListEvent(boardingPasses))
            }
        }
    }

    /**
     * Subscribes to the boardingPassData slice only. This must be paired with unregister so no
     * callbacks arrive while the fragment is paused.
     */
    fun register() {
        EventBus.getStore().subscribe(this, { it.select { state -> state.boardingPassData } })
    }

    fun unregister() {
        EventBus.get().unsubscribe(this)
    }

    override fun newState(state: BoardingPassData?) {
        // A cleared reference or a detached fragment means the update is dropped, because the
        // fragment's view is needed.
        val fragment = boardingpassFragmentRef.get()
        if (fragment != null) {
            if (!fragment.isAdded || state == null) {
                return
            }
            // Empty data asks the fragment to scroll. Otherwise any pending scroll state is
            // undone.
            if (state.isEmpty) {
                fragment.requestScroll()
            } else {
                fragment.resetScroll()
            }
        }
    }

    /**
     * This method is used to determine whether boarding pass list is present,
     * and to set the boarding pass data accordingly on the Event Bus.
     */
    fun updateFlights(flightIdList: ArrayList<BoardingPass>, hasIntermediateData: Boolean) {
        // Both conditions are needed to skip the store. Only this path ends with loading false.
        if (flightIdList.isNotEmpty() && hasIntermediateData) {
            // flight list is already retrieved, use it directly
            EventBus.get().dispatch(FlightIdsEvent(flightIdList))
            EventBus.get().dispatch(LoadingEvent(false))
        } else {
            val state = EventBus.get().state()
            if (state.boardingPassData != null) {
                state.boardingPassData?.let { boardingPassData ->
                    if (!boardingPassData.isLoaded) {
                        // Data that is not loaded yet resets the boarding pass state before the
                        // screen is logged.
                        reportScreenLoad()
                    } else if (boardingPassData.upcoming != null && boardingPassData.past != null && (boardingPassData.upcoming!!.isNotEmpty() || boardingPassData.past!!.isNotEmpty())) {
                        val upcomingFlightList = boardingPassData.upcoming?.toMutableList()
                        val pastFlightList = boardingPassData.past?.toMutableList()
                        EventBus.get().dispatch(FlightIdsEvent(upcomingFlightList as ArrayList<BoardingPass>))
                        EventBus.get().dispatch(FlightListEvent(pastFlightList as ArrayList<BoardingPass>))
                    }
                }
            } else {
                reportScreenLoad()
            }
            // Loading is always set true on this path, after any list dispatches.
            EventBus.get().dispatch(LoadingEvent(true))
        }
    }
}
