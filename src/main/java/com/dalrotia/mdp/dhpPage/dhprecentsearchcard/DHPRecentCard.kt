/*
 * Custom view that inflates the recent-search card layout into itself and exposes its child views
 * as public properties, which code outside the class writes to directly. It keeps the SearchData
 * it was given so the owner can read it back. Only the trip-type arrow is set by the card's own
 * code.
 */
package com.dalrotia.mdp.dhpPage.dhprecentsearchcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrotia.mdp.uikit.R
import com.example.app.reduxAppStore.models.search.SearchData

/**
 * Card of one recent search: the city pair with a one-way or return arrow, the travel dates,
 * the passenger count and the fare family. Its binders fill the texts.
 */
class DHPRecentCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val dhpRecentCardContainer: LinearLayout
    val dhpSourceCityText: TextView
    val dhpDestinationCityText: TextView
    val tripTypeText: TextView
    val journeyDateDetailsText: TextView
    val paxCount: TextView
    val fareFamilyText: TextView
    val verticalSeparator2: View
    /**
     * Only stored: setting it changes no text, and it stays null until setSearchData is called.
     */
    private var searchData: SearchData? = null

    init {
        // With attachToRoot true the layout's views go inside this FrameLayout before the lookups
        // below, which throw IllegalArgumentException if an id is missing from the layout.
        LayoutInflater.from(context).inflate(R.layout.layout_dhp_recent_card, this, true)
        dhpRecentCardContainer = requireViewById(R.id.dhp_recent_card_container)
        dhpSourceCityText = requireViewById(R.id.dhp_source_city_text)
        dhpDestinationCityText = requireViewById(R.id.dhp_destination_city_text)
        tripTypeText = requireViewById(R.id.dhp_trip_type_text)
        journeyDateDetailsText = requireViewById(R.id.journey_date_details_text)
        paxCount = requireViewById(R.id.pax_count)
        fareFamilyText = requireViewById(R.id.fare_family_text)
        verticalSeparator2 = requireViewById(R.id.vertical_separator_2)
    }

    // "O" (one way) shows a single arrow, any other type a return arrow
    fun setTripType(tripType: String?) {
        tripTypeText.text = if (tripType == "O") "\u2192" else "\u21c4"
    }

    fun setSearchData(data: SearchData?) {
        searchData = data
    }

    fun getSearchData(): SearchData? = searchData
}
