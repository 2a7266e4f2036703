/*
 * Maps a tap on a trip's popup menu entry to a presenter call. The tapped row's title is compared
 * against localized texts fetched at click time, and the match decides whether the trip is
 * refreshed, deleted, or passed to the presenter's action handler as details, check-in or flight
 * status.
 */
package app.trips.list.view

import android.view.View
import app.base.config.LocalizedStrings
import app.model.data.trip.Trip
import app.trips.list.model.TripAction
import app.trips.list.model.TripListItem
import app.trips.list.view.MenuItemClickListener

class TripItemClickListener(
        private val presenter: TripListPresenter,
        private val trips: List<TripListItem>,
        private val trip: Trip,
        private val position: Int) : MenuItemClickListener {

    /**
     * The pos argument indexes the menu list trips, while the position field is the trip's place
     * in its own list and goes only to deleteTrip. A title that matches none of the texts does
     * nothing. If two keys resolve to the same text, the earlier branch wins.
     */
    override fun onMenuItemClick(v: View, pos: Int) {
        val tripListItem = trips[pos]
        @Suppress("UNCHECKED_CAST")
        when (tripListItem.title) {
            LocalizedStrings.ConfigStore.getText("tx_merciapps_refresh_trip") ->
                presenter.refreshTrip(trip)
            LocalizedStrings.ConfigStore.getText("tx_merciapps_delete_trip") ->
                presenter.deleteTrip(trip, position)
            LocalizedStrings.ConfigStore.getText("tx_merci_breadcrumbs_details") ->
                presenter.tripActionHandler.handleAction(trip, TripAction.Details)
            LocalizedStrings.ConfigStore.getText("tx_merciapps_tripcard_ckn_btn") ->
                presenter.tripActionHandler.handleAction(trip, TripAction.CheckIn)
            LocalizedStrings.ConfigStore.getText("tx_merci_text_flight_status") ->
                presenter.tripActionHandler.handleAction(trip, TripAction.FlightStatus(tripListItem.data as Triple<String, String, Long>))
        }
    }
}
