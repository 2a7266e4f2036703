/*
 * Binds each Trip to a trip card: its booking reference, cities, dates, a status line and a
 * destination image loaded through Picasso. Card taps go to the optional onTripClick. With a
 * presenter, the card also gets a secondary button chosen from the trip's boarding pass and
 * check-in flags, and an overflow popup whose entries are rebuilt on every tap and dispatched
 * through TripItemClickListener. The trips property is the only source of data.
 */
package app.trips.list.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.config.ConfigStore
import app.core.util.AppVersionUtils
import app.model.data.trip.Trip
import app.trip.card.TripCardPresenter
import app.trip.card.view.TripCardInterface
import app.trips.R
import app.trips.list.model.TripAction
import app.trips.list.model.TripListItem
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter
import com.squareup.picasso.Picasso
import java.util.Date

/**
 * The trip cards of a tab. With a presenter (Upcoming) each card has the check-in or boarding pass
 * button and the menu; without one (Past) it only shows the trip.
 */
class TripCardAdapter(private val context: Context,
                      private val presenter: UpcomingTripActions?,
                      private val onTripClick: ((Trip) -> Unit)?) : RecyclerView.Adapter<TripCardAdapter.TripCardHolder>() {

    /**
     * Setting this replaces the whole list and redraws every card through notifyDataSetChanged,
     * with no diffing between the old and new lists.
     */
    var trips: List<Trip> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = trips.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripCardHolder =
            TripCardHolder(LayoutInflater.from(context).inflate(R.layout.layout_trip_card, parent, false))

    override fun onBindViewHolder(holder: TripCardHolder, position: Int) {
        val trip = trips[position]
        // Each bind creates a fresh TripCardPresenter over this holder's views and starts it
        // before the fields below are filled.
        TripCardPresenter(context, holder.itemView, holder).onStart()
        holder.tripBookingRefText.text = trip.recordLocator()
        holder.tripDepartureCity.text = trip.originCity
        holder.tripArrivalCity.text = trip.destinationCity
        // An endDate that is null, empty or equal to startDate shows only startDate. Otherwise
        // both dates are joined, so start A and end B give "A - B".
        holder.tripTravelDates.text = if (trip.endDate.isNullOrEmpty() || trip.endDate == trip.startDate) trip.startDate else trip.startDate + " - " + trip.endDate
        holder.tripMessageText.text = message(trip)
        val imageUrl = ConfigStore.getValue("destinationImageUrl")
        // The image load starts only when the config has a URL and the trip has a destination
        // code. The code replaces the {DESTINATION_CODE} placeholder in the URL.
        if (imageUrl.isNotEmpty() && trip.destinationCode != null) {
            Picasso.get().load(imageUrl.replace("{DESTINATION_CODE}", trip.destinationCode)).placeholder(R.drawable.img_trip_default).into(holder.tripCardImage)
        }
        // When onTripClick is null, the card still takes taps, but they do nothing.
        holder.itemView.setOnClickListener { onTripClick?.invoke(trip) }
        // The Past tab passes no presenter. Its cards hide the button row and return here, before
        // the secondary button and the overflow menu are wired.
        if (presenter == null) {
            holder.tripButtonLayout.visibility = View.GONE
            return
        }
        holder.tripButtonLayout.visibility = View.VISIBLE
        when {
            // The boarding pass case is tested first, so a checked-in trip whose check-in is still
            // open shows the boarding pass button rather than check-in.
            trip.boardingPassFlag || trip.isCheckedIn -> {
                holder.tripSecondaryBtn.visibility = View.VISIBLE
                holder.tripSecondaryBtn.text = ConfigStore.getText("tx_merciapps_dhp_boarding_pass")
                holder.tripSecondaryBtn.setOnClickListener { presenter.showBoardingPasses(trip) }
            }
            trip.isCheckinOpen -> {
                holder.tripSecondaryBtn.visibility = View.VISIBLE
                holder.tripSecondaryBtn.text = ConfigStore.getText("tx_merciapps_tripcard_ckn_btn")
                holder.tripSecondaryBtn.setOnClickListener { presenter.tripActionHandler.handleAction(trip, TripAction.CheckIn) }
            }
            else -> holder.tripSecondaryBtn.visibility = View.GONE
        }
        // adapterPosition is read when the menu is tapped, not when the card is bound, so the
        // position passed on follows any later shifts in the list.
        holder.tripOverFlowBtn.setOnClickListener { showMenu(it, trip, holder.adapterPosition) }
    }

    /** Refreshing, or the time until check-in closes (window open) or opens (message window). */
    private fun message(trip: Trip): String = when {
        // A trip that is refreshing shows the loading text, whatever its check-in window.
        trip.isRefreshing -> ConfigStore.getText("tx_merciapps_loading_trip_details")
        // The time left is counted down to windowEnd. If windowEnd is 26 h 30 min away,
        // getCountdown gives "1d 2h", which replaces the placeholder in the closing message.
        trip.isCheckinOpen -> AppVersionUtils.format(ConfigStore.getText("tx_merciapps_checkin_close_msg"),
                listOf(DateFormatter.getCountdown(Date(trip.windowEnd), Date())))
        // A windowStart of zero or less means there is no opening time to count down to. Such a
        // trip falls through to an empty message.
        trip.windowStart > 0 -> AppVersionUtils.format(ConfigStore.getText("tx_merciapps_checkin_open_msg"),
                listOf(DateFormatter.getCountdown(Date(trip.windowStart), Date())))
        else -> ""
    }

    /** The menu: refresh, delete, details, check-in while it is open, and the first flight's status. */
    private fun showMenu(anchor: View, trip: Trip, position: Int) {
        // The entries' indexes become the popup item ids. Refresh, delete and details are always
        // 0, 1 and 2. Flight status is 4 when the check-in entry is present and 3 when it is not.
        val items = ArrayList<TripListItem>()
        items.add(TripListItem(ConfigStore.getText("tx_merciapps_refresh_trip")))
        items.add(TripListItem(ConfigStore.getText("tx_merciapps_delete_trip")))
        items.add(TripListItem(ConfigStore.getText("tx_merci_breadcrumbs_details")))
        if (trip.isCheckinOpen) items.add(TripListItem(ConfigStore.getText("tx_merciapps_tripcard_ckn_btn")))
        // Flight status is offered only when the trip has at least one segment. It carries the
        // first segment's airline code, flight number and departure time.
        trip.segments().firstOrNull()?.let {
            items.add(TripListItem(ConfigStore.getText("tx_merci_text_flight_status"), Triple(it.airlineCode, it.flightNumber, it.departureTime)))
        }
        // The overflow listener is set only after the null check in onBindViewHolder, so presenter
        // is non-null whenever this runs.
        val listener = TripItemClickListener(presenter!!, items, trip, position)
        val popup = PopupMenu(context, anchor)
        items.forEachIndexed { index, item -> popup.menu.add(0, index, index, item.title) }
        popup.setOnMenuItemClickListener {
            listener.onMenuItemClick(anchor, it.itemId)
            // Returning true marks the tap as handled by this listener.
            true
        }
        popup.show()
    }

    /**
     * Each view is looked up once, when the holder is created. As a TripCardInterface, the holder
     * is also what TripCardPresenter works on.
     */
    class TripCardHolder(view: View) : RecyclerView.ViewHolder(view), TripCardInterface {
        override val tripDepartureCity: TextView = view.findViewById(R.id.tripDepartureCity)
        override val tripArrivalCity: TextView = view.findViewById(R.id.tripArrivalCity)
        override val tripTravelDates: TextView = view.findViewById(R.id.tripTravelDates)
        override val tripBookingRefText: TextView = view.findViewById(R.id.tripBookingRefText)
        override val tripSecondaryBtn: Button = view.findViewById(R.id.tripSecondaryBtn)
        override val tripCardImage: ImageView = view.findViewById(R.id.tripCardImage)
        override val tripMessageText: TextView = view.findViewById(R.id.tripMessageText)
        override val tripOverFlowBtn: TextView = view.findViewById(R.id.tripOverFlowBtn)
        override val tripMainLayout: LinearLayout = view.findViewById(R.id.tripMainLayout)
        override val tripOverlay: View = view.findViewById(R.id.tripOverlay)
        override val tripButtonLayout: LinearLayout = view.findViewById(R.id.tripButtonLayout)
        override val tripMessageLayout: LinearLayout = view.findViewById(R.id.tripMessageLayout)
        override val tripMsg: TextView = view.findViewById(R.id.tripMsg)
    }
}
