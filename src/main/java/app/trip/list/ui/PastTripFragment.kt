/*
 * Shows the stored trips whose departure has passed, newest departure first, and shows an empty
 * view in place of the list when there are none. onViewCreated wires the adapter and calls
 * refresh. refresh loads the stored list, filters and sorts it, then switches between the list and
 * the empty view. Card taps go to the parent fragment's list UI, so past and upcoming cards behave
 * alike.
 */
package app.trip.list.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.config.ConfigStore
import app.trip.list.contract.UpcomingTripInterface
import app.trips.R
import app.trips.TripRepository
import app.trips.list.view.TripCardAdapter
import app.trips.sync.TripListFetcher
import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView

/** The Past tab of My trips: the stored trips already departed, latest first. */
class PastTripFragment : Fragment() {
    /**
     * Set in onViewCreated; a refresh before the view exists would throw.
     */
    private lateinit var adapter: TripCardAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_past_trip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parent fragment must implement UpcomingTripInterface. The tap is forwarded only if
        // its list UI has an item listener set.
        adapter = TripCardAdapter(requireContext(), null) {
            (parentFragment as UpcomingTripInterface).getUpcomingTripUi().itemClickListener?.invoke(it)
        }
        val list = view.findViewById<RecyclerView>(R.id.pastTripList)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        refresh()
    }

    fun refresh() {
        TripListFetcher().fetchTripList { stored ->
            val view = view ?: return@fetchTripList
            val now = System.currentTimeMillis()
            // An empty or absent store gives an empty list without parsing.
            val trips = if (stored.isNullOrEmpty()) emptyList() else TripRepository.parseTrips(stored)
            // Past means a departure strictly before now; a trip departing exactly now belongs to
            // Upcoming, whose filter uses >=. For example, departures yesterday at 10:00 and 12:00
            // show as 12:00 then 10:00.
            adapter.trips = trips.filter { it.departureTime() < now }.sortedByDescending { it.departureTime() }
            val empty = adapter.trips.isEmpty()
            // The list and the empty view are always set to opposite visibility.
            view.findViewById<RecyclerView>(R.id.pastTripList).visibility = if (empty) View.GONE else View.VISIBLE
            val emptyView = view.findViewById<EmptyView>(R.id.pastTripEmptyView)
            emptyView.visibility = if (empty) View.VISIBLE else View.GONE
            // The empty heading is read from config again on every refresh.
            emptyView.emptyHeadingText.text = ConfigStore.getText("tx_merciapps_no_past_trips")
        }
    }
}
