/*
 * Compound view that inflates the airport selector layout into itself and exposes its code, city
 * and icon views for the owner to bind. The three setters only wire click listeners. A tap on
 * either side passes that container to its listener, and a tap on the switch icon calls the swap
 * listener with no arguments.
 */
package com.dalrotia.mdp.uikit.airportselector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrotia.mdp.uikit.R

/**
 * Departure and arrival airports (code over city) with a swap icon between them. Each side
 * reports its tap; the swap icon reports the swap, and the owner rebinds the texts.
 */
class AirportSelector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val departureContainer: LinearLayout
    val arrivalContainer: LinearLayout
    val departureAirportCode: TextView
    val departureAirportCity: TextView
    val arrivalAirportCode: TextView
    val arrivalAirportCity: TextView
    val switchIcon: ImageView

    init {
        // The lookups below throw IllegalArgumentException when the layout lacks an id, so every
        // id used here must exist in that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_airport_selector, this, true)
        departureContainer = requireViewById<LinearLayout>(R.id.departure_container)
        arrivalContainer = requireViewById<LinearLayout>(R.id.arrival_container)
        departureAirportCode = requireViewById<TextView>(R.id.departure_airport_code)
        departureAirportCity = requireViewById<TextView>(R.id.departure_airport_city)
        arrivalAirportCode = requireViewById<TextView>(R.id.arrival_airport_code)
        arrivalAirportCity = requireViewById<TextView>(R.id.arrival_airport_city)
        switchIcon = requireViewById<ImageView>(R.id.airport_switch)
    }

    fun setOnDepartureSelected(listener: (View) -> Unit) {
        departureContainer.setOnClickListener(listener)
    }

    fun setOnArrivalSelected(listener: (View) -> Unit) {
        arrivalContainer.setOnClickListener(listener)
    }

    fun setOnViewsSwapped(listener: () -> Unit) {
        // Nothing is swapped here; as with the two sides, each call replaces the previous
        // listener.
        switchIcon.setOnClickListener { listener() }
    }
}
