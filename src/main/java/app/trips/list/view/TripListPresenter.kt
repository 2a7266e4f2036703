/*
 * Lists what the card adapter and its menu need from a presenter: a context, the action handler,
 * and per-trip refresh and delete.
 */
package app.trips.list.view

import android.content.Context
import app.model.data.trip.Trip

/** What a trip card's menu and update callbacks ask of the list presenting it. */
interface TripListPresenter {
    val context: Context
    val tripActionHandler: TripActionHandler
    fun refreshTrip(trip: Trip)
    fun deleteTrip(trip: Trip, position: Int)
    fun refreshView()
}
