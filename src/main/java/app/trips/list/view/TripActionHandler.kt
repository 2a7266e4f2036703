/*
 * TripCardAdapter reaches this handler through its presenter to run CheckIn from a card's button.
 */
package app.trips.list.view

import app.model.data.trip.Trip
import app.trips.list.model.TripAction

/** Carries out a trip's menu actions and hears of its updates. */
interface TripActionHandler {
    fun handleAction(trip: Trip, action: TripAction)
    fun onTripUpdated(trip: Trip)
}
