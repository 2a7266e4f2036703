/*
 * Handles the result of a boarding pass load for one selected trip. It always hides the loading
 * state first. The passes are then filtered to the ones that belong to the trip, and navigation
 * depends on how many match. Exactly one opens the boarding pass screen. More than one opens an
 * intermediate summary with a back button. A null list, an empty match or a collected fragment
 * leads to no navigation.
 */
package app.trip.list

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.trips.filters.getTripBoardingPasses
import redux.models.boardingpass.BoardingPass
import app.model.data.trip.Trip
import app.trips.list.view.UpcomingTripFragment
import app.trips.list.presenter.UpcomingTripPresenter
import java.lang.ref.WeakReference

internal class TripListBoardingPassHandler(private val tripListPresenter: UpcomingTripPresenter, private val selectedTrip: Trip): (java.util.ArrayList<BoardingPass>?) ->  Unit{

    override fun invoke(boardingPass: java.util.ArrayList<BoardingPass>?) {
        tripListPresenter.upcomingTripInterface.getUpcomingTripUi().hideLoading()
        if (boardingPass != null) {
            val boardingPassList = selectedTrip.getTripBoardingPasses(boardingPass)
            // The fragment comes from the presenter's weak reference. If it has already been
            // collected, nothing is navigated.
            val tripFragment: Fragment? = tripListPresenter.mView.get() as Fragment?
            if (tripFragment != null) {
                if (boardingPassList.size == 1) {
                    val bundle = bundleOf("boardingPassData" to boardingPassList)
                    tripListPresenter.upcomingTripInterface.getUpcomingTripUi().navigate(UpcomingTripFragment::class.java.simpleName, "BOARDINGPASS",
                            WeakReference<AppCompatActivity>(tripFragment.activity as AppCompatActivity), bundle)
                } else if (boardingPassList.size > 1) {
                    // The summary is built from the full list that was passed in, not from the
                    // filtered boardingPassList.
                    val flightSummaryBoardingPasses =
                            tripListPresenter.getFlightSummaryBoardingPasses(selectedTrip, boardingPass)
                    val bundle = bundleOf("boardingPassIntermediateData" to flightSummaryBoardingPasses)
                    // Marks the intermediate screen to display a back control.
                    bundle.putBoolean("DISPLAY_BACK",true)
                    tripListPresenter.upcomingTripInterface.getUpcomingTripUi().navigate(UpcomingTripFragment::class.java.simpleName, "BOARDINGPASSINTERMEDIATE",
                            WeakReference<AppCompatActivity>(tripFragment.activity as AppCompatActivity), bundle)
                }
            }
        }
    }
}
