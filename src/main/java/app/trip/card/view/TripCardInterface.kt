/*
 * Exposes, as read-only properties, the text, button, image and layout views of one trip card, so
 * a presenter can style a card without knowing how its layout was inflated.
 */
package app.trip.card.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The views of a trip card that TripCardPresenter styles. */
interface TripCardInterface {
    val tripDepartureCity: TextView
    val tripArrivalCity: TextView
    val tripTravelDates: TextView
    val tripBookingRefText: TextView
    val tripSecondaryBtn: Button
    val tripCardImage: ImageView
    val tripMessageText: TextView
    val tripOverFlowBtn: TextView
    val tripMainLayout: LinearLayout
    val tripOverlay: View
    val tripButtonLayout: LinearLayout
    val tripMessageLayout: LinearLayout
    val tripMsg: TextView
}
