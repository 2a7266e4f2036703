/*
 * Shows recent searches as a list of DHPRecentCard rows, one per SearchData entry, in list order.
 * Binding a row first sets a click listener that carries the search in a bundle. It then fills the
 * card's trip type, search data, passenger count, cities, date and fare family through the
 * SearchCardBinder helpers. trackImpression is separate and dispatches one fixed analytics event
 * for the whole card.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.bus.EventBus
import app.home.R
import com.example.app.reduxAppStore.models.search.SearchData
import app.mobile.android.home.redux.actions.CardActionEvent
import app.store.utils.analytics.CustomCardTracker
import com.dalrotia.mdp.dhpPage.dhprecentsearchcard.DHPRecentCard
import org.jetbrains.anko.bundleOf
import app.home.SearchCardBinder.bindCities
import app.home.SearchCardBinder.bindFareFamily
import app.home.SearchCardBinder.bindJourneyDate
import app.home.SearchCardBinder.bindPaxCount
import java.lang.ref.WeakReference

class RecentSearchAdapter(
        private val recentSearchDataList: ArrayList<SearchData>,
        private val activityReference: WeakReference<AppCompatActivity>
): RecyclerView.Adapter<RecentSearchAdapter.RecentSearchViewHolder>() {
    override fun getItemCount(): Int = recentSearchDataList.size

    /**
     * Each call sends the same fixed event with position 0, whatever the list holds.
     */
    fun trackImpression() {
        EventBus.getStore().dispatch(CardActionEvent(
                "CARD_ACTION",
                CustomCardTracker.buildCardEvent("DHP_RECENT_CARD", "DHP_RECENT_CARD",
                        "CARD_CATEGORY_STANDARD", "ACTION_CARD", 0)))
    }

    override fun onBindViewHolder(holder: RecentSearchViewHolder, position: Int) {
        val item = recentSearchDataList[position]
        // The listener is replaced on every bind, so a recycled holder carries its new item's
        // search and not the old one.
        holder.bind(item, activityReference)

        val dhpCard = holder.card
        // The trip type code may be null when the request has no trip type.
        dhpCard.setTripType(item.searchRequest.tripType?.code)
        dhpCard.setSearchData(item)

        bindPaxCount(dhpCard, item)
        bindCities(dhpCard, item)
        bindJourneyDate(dhpCard, item)
        bindFareFamily(dhpCard, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentSearchViewHolder =
            RecentSearchViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.dhp_recent_search, parent, false),
                    viewType
            )

    inner class RecentSearchViewHolder(itemView: View, viewType: Int): RecyclerView.ViewHolder(itemView) {
        // The layout must contain a DHPRecentCard with id searchCard, or this cast throws.
        val card = itemView.findViewById<View>(R.id.searchCard) as DHPRecentCard
        // Exposes the owning adapter to anything that holds this view holder.
        val adapter: RecentSearchAdapter get() = this@RecentSearchAdapter

        fun bind(item: SearchData, activityReference: WeakReference<AppCompatActivity>) {
            val searchData = bundleOf("searchData" to item)
            card.dhpRecentCardContainer.setOnClickListener(
                    SearchCardClickListener(this@RecentSearchViewHolder, activityReference, searchData)
            )
        }
    }
}
