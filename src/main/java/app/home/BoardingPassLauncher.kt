/*
 * Opens the boarding pass screen for a list of passes and can be passed around as a function value
 * through invoke. Each call first asks for a refresh. It then keeps the passes that match the
 * handler's trip. If any remain and a segment is set, it keeps only that segment's passengers and
 * dispatches the navigation with them bundled.
 */
package app.home

import androidx.appcompat.app.AppCompatActivity
import app.bus.EventBus
import redux.models.boardingpass.BoardingPass
import app.mobile.android.home.redux.actions.NavigateEvent
import app.mobile.android.home.redux.actions.RefreshRequestEvent
import app.trips.filters.TripImageFilter
import org.jetbrains.anko.bundleOf
import app.home.TripCardKt.filterPassengersForSegment
import java.lang.ref.WeakReference

internal class BoardingPassLauncher(private val storedPassHandler: StoredBoardingPassHandler) : (ArrayList<BoardingPass?>?) -> Unit {
    override fun invoke(boardingPassList: ArrayList<BoardingPass?>?) {
        launchBoardingPass(boardingPassList)
    }

    fun launchBoardingPass(boardingPassList: ArrayList<BoardingPass?>?) {
        // The refresh goes out even when the list is null or the filter leaves nothing.
        EventBus.getStore().dispatch(RefreshRequestEvent())
        if (boardingPassList != null) {
            val passList = TripImageFilter.filterBoardingPasses(storedPassHandler.trip, boardingPassList)
            if (passList.size > 0) {
                val segmentPassList = storedPassHandler.segment
                // With no segment on the handler, nothing is navigated, even though passes matched
                // the trip.
                segmentPassList?.let {
                    val bundle = bundleOf("boardingPassData" to filterPassengersForSegment(passList, it))
                    val navigation = NavigateEvent(
                            "UpcomingTripFragment",
                            "BOARDINGPASS",
                            WeakReference(storedPassHandler.context as AppCompatActivity),
                            bundle
                    )
                    EventBus.getStore().dispatch(navigation)
                }
            }
        }
    }
}
