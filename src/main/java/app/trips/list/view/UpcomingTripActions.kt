/*
 * TripCardAdapter takes this type as nullable. A null one makes its cards display-only.
 */
package app.trips.list.view

import app.model.data.trip.Trip

/** An Upcoming trip card's presenter: the menu's actions and the boarding pass button. */
interface UpcomingTripActions : TripListPresenter {
    fun showBoardingPasses(trip: Trip)
}
