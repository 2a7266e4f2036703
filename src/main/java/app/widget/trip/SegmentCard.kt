/*
 * Builds the home page's trip card by inflating its layout into this vertical LinearLayout and
 * keeping a reference to each child view. It only binds views. Filling the texts and choosing
 * which rows show is left to callers, which read these public fields directly.
 */
package app.widget.trip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrotia.mdp.uikit.R

/**
 * The home page's trip card: route, times, flight status, check-in row, and a compact or expanded body.
 */
class SegmentCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * The two day badges are separate views beside the arrival and departure times.
     */
    val arrivalExtraDayBadge: TextView
    /**
     * The bottom layer has one button, three header texts and three content texts, one view each.
     */
    val bottomLayerButton: TextView
    val bottomLayerContentText1: TextView
    val bottomLayerContentText2: TextView
    val bottomLayerContentText3: TextView
    val bottomLayerHeaderText1: TextView
    val bottomLayerHeaderText2: TextView
    val bottomLayerHeaderText3: TextView
    /**
     * The changed times are separate views from the scheduled times declared further down, so
     * callers can set or hide each of them independently.
     */
    val changedArrivalTimeText: TextView
    val changedDepartureTimeText: TextView
    /**
     * There is a large and a small check-in text. Their rows are the checkinRowLargeText and
     * checkinRowSmallText views below.
     */
    val checkinTextLarge: TextView
    val checkinTextSml: TextView
    /**
     * These texts sit in the compact and expanded bodies that compactContentLayout and
     * expandedContentLayout hold.
     */
    val compactContent1: TextView
    val compactContent2: TextView
    val depatureExtraDayBadge: TextView
    val destAirportCodeText: TextView
    val destCityNameText: TextView
    val expandedContent1: TextView
    val expandedContent2: TextView
    val flightNumberText: TextView
    val flightStatusText: TextView
    val journeyStartDateText: TextView
    val journeyEndDateText: TextView
    val scheduledArrivalTimeText: TextView
    val scheduledDepartureTimeText: TextView
    val sourceAirportCodeText: TextView
    val sourceCityNameText: TextView
    val tripDurationText: TextView
    /**
     * The views from here on are typed as plain View, so callers get only View members, such as
     * visibility, without a cast.
     */
    val checkinRowLargeText: View
    val checkinRowSmallText: View
    val compactContentLayout: View
    val expandedContentLayout: View
    val flightStatusInfoLayout: View
    val journeyDateLayout: View
    val tripDetailsContent: View

    /**
     * Orientation is set before inflating so the attached children stack vertically. Each
     * requireViewById throws if the layout lacks its id, so a mismatch between the layout and a
     * field fails when the card is constructed.
     */
    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_segment_card, this, true)
        arrivalExtraDayBadge = requireViewById(R.id.segment_arrival_extra_day_badge)
        bottomLayerButton = requireViewById(R.id.segment_bottom_layer_button)
        bottomLayerContentText1 = requireViewById(R.id.segment_bottom_layer_content_text_1)
        bottomLayerContentText2 = requireViewById(R.id.segment_bottom_layer_content_text_2)
        bottomLayerContentText3 = requireViewById(R.id.segment_bottom_layer_content_text_3)
        bottomLayerHeaderText1 = requireViewById(R.id.segment_bottom_layer_header_text_1)
        bottomLayerHeaderText2 = requireViewById(R.id.segment_bottom_layer_header_text_2)
        bottomLayerHeaderText3 = requireViewById(R.id.segment_bottom_layer_header_text_3)
        changedArrivalTimeText = requireViewById(R.id.segment_changed_arrival_time_text)
        changedDepartureTimeText = requireViewById(R.id.segment_changed_departure_time_text)
        checkinTextLarge = requireViewById(R.id.segment_checkin_text_large)
        checkinTextSml = requireViewById(R.id.segment_checkin_text_sml)
        compactContent1 = requireViewById(R.id.segment_compact_content_1)
        compactContent2 = requireViewById(R.id.segment_compact_content_2)
        depatureExtraDayBadge = requireViewById(R.id.segment_depature_extra_day_badge)
        destAirportCodeText = requireViewById(R.id.segment_dest_airport_code_text)
        destCityNameText = requireViewById(R.id.segment_dest_city_name_text)
        expandedContent1 = requireViewById(R.id.segment_expanded_content_1)
        expandedContent2 = requireViewById(R.id.segment_expanded_content_2)
        flightNumberText = requireViewById(R.id.segment_flight_number_text)
        flightStatusText = requireViewById(R.id.segment_flight_status_text)
        journeyStartDateText = requireViewById(R.id.segment_journey_start_date_text)
        journeyEndDateText = requireViewById(R.id.segment_journey_end_date_text)
        scheduledArrivalTimeText = requireViewById(R.id.segment_scheduled_arrival_time_text)
        scheduledDepartureTimeText = requireViewById(R.id.segment_scheduled_departure_time_text)
        sourceAirportCodeText = requireViewById(R.id.segment_source_airport_code_text)
        sourceCityNameText = requireViewById(R.id.segment_source_city_name_text)
        tripDurationText = requireViewById(R.id.segment_trip_duration_text)
        checkinRowLargeText = requireViewById(R.id.segment_checkin_row_large_text)
        checkinRowSmallText = requireViewById(R.id.segment_checkin_row_small_text)
        compactContentLayout = requireViewById(R.id.segment_compact_content_layout)
        expandedContentLayout = requireViewById(R.id.segment_expanded_content_layout)
        flightStatusInfoLayout = requireViewById(R.id.segment_flight_status_info_layout)
        journeyDateLayout = requireViewById(R.id.segment_journey_date_layout)
        tripDetailsContent = requireViewById(R.id.segment_trip_details_content)
    }
}
