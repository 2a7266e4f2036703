/*
 * Loads the stored recent searches into searches, which backs SearchAdapter, and binds each entry
 * to a DHPRecentCard. The two callbacks are set only through factory(), and the dialog reports
 * itself to them under the tag recent_search_dialog. Picking a row calls onSearchPicked before
 * dismiss().
 */
package app.search.recent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.navigation.FragmentCallbacks
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.dalrotia.mdp.dhpPage.dhprecentsearchcard.DHPRecentCard
import com.dalrotia.mdp.uikit.R
import com.example.app.reduxAppStore.models.search.SearchData
import com.travel.app.base.storage.DatabaseStore

/**
 * Bottom list of the stored recent searches (database key recent_search_data_key, a JSON array
 * of SearchData, newest first). A tap hands the search to onSearchPicked and closes the list.
 */
class RecentSearchDialog : DialogFragment() {

    /**
     * Both are null on an instance not made by factory(), such as one the system re-creates, and
     * the safe calls then skip them.
     */
    private var callbacks: FragmentCallbacks? = null
    private var onSearchPicked: ((SearchData) -> Unit)? = null
    private val searches = ArrayList<SearchData>()
    private val listAdapter = SearchAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callbacks?.onFragmentCreated("recent_search_dialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.layout_recent_search_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.requireViewById<RecyclerView>(R.id.recent_search_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = listAdapter
        // The list is attached with an empty adapter first and filled when the read's callback
        // delivers the JSON.
        DatabaseStore.read("recent_search_data_key") { json -> showSearches(json) }
        callbacks?.onFragmentViewCreated("recent_search_dialog")
    }

    private fun showSearches(json: String?) {
        searches.clear()
        if (!json.isNullOrEmpty()) {
            // Null elements of the array are dropped, so "[null, {...}]" yields one search. A null
            // or empty string leaves the list empty.
            searches.addAll(JsonUtils.getGson().fromJson(json, Array<SearchData>::class.java).filterNotNull())
        }
        // The whole list is redrawn because its contents were replaced rather than edited.
        listAdapter.notifyDataSetChanged()
    }

    /**
     * This empties only the shown list; the stored searches are not touched.
     */
    fun clearItems() {
        searches.clear()
        listAdapter.notifyDataSetChanged()
    }

    private fun pick(data: SearchData) {
        onSearchPicked?.invoke(data)
        dismiss()
    }

    private inner class SearchAdapter : RecyclerView.Adapter<SearchHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHolder =
            SearchHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_recent_search_item, parent, false) as DHPRecentCard)

        override fun onBindViewHolder(holder: SearchHolder, position: Int) {
            val data = searches[position]
            val card = holder.card
            card.setSearchData(data)
            card.setTripType(data.tripData?.tabType?.value)
            card.dhpSourceCityText.text = data.airportData?.sourceCity
            card.dhpDestinationCityText.text = data.airportData?.destinationCity
            val calendar = data.calendarData
            if (calendar != null) {
                var dates = "${calendar.departureDay} ${calendar.departureMonth} ${calendar.departureYear}"
                // A one-way search (tripType "O") or one without a return day shows only the
                // departure as day, month and year. Otherwise " - " and the return date are
                // appended.
                if (calendar.tripType != "O" && !calendar.returnDay.isNullOrEmpty()) {
                    dates += " - ${calendar.returnDay} ${calendar.returnMonth} ${calendar.returnYear}"
                }
                card.journeyDateDetailsText.text = dates
            }
            // A missing passengerList or count sets null text, which the TextView shows as empty.
            card.paxCount.text = data.passengerList?.count?.toString()
            card.dhpRecentCardContainer.setOnClickListener { pick(data) }
        }

        override fun getItemCount(): Int = searches.size
    }

    private class SearchHolder(val card: DHPRecentCard) : RecyclerView.ViewHolder(card)

    companion object {
        fun factory(callbacks: FragmentCallbacks, onSearchPicked: (SearchData) -> Unit): RecentSearchDialog {
            val dialog = RecentSearchDialog()
            dialog.callbacks = callbacks
            dialog.onSearchPicked = onSearchPicked
            return dialog
        }
    }
}
