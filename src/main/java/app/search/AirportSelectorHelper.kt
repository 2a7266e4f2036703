/*
 * Helper functions for the search screen, compiled into a Java class named AirportSelectorHelper.
 * They fill an airport selector's four labels from AirportData, open a WebViewActivity for an
 * availability result, show an error toast and test a deal for null. The functions are independent
 * and keep no state.
 */
@file:JvmName("AirportSelectorHelper")

package app.search

import android.content.Context
import android.widget.Toast
import com.example.app.reduxAppStore.models.deals.DealObject
import com.example.app.reduxAppStore.models.search.AirportData
import com.example.app.reduxAppStore.models.availability.AvailabilityResult
import com.dalrotia.mdp.uikit.airportselector.AirportSelector
import com.dalrotia.mdp.webview.WebViewActivity
import es.dmoral.toasty.Toasty
import org.jetbrains.anko.startActivity

/**
 * When a location contains a comma, the text before the first comma becomes the shown code. The
 * text after it, trimmed, follows the data's own code as the city label: location "XYZ, Town" with
 * code "Q" shows code "XYZ" and city "Q - Town". Without a comma, the code and location are shown
 * as given.
 */
fun populateAirportSelector(airportData: AirportData, airportSelector: AirportSelector) {
    val departureLocation = if (airportData.departureLocation().contains(",")) {
        "${airportData.departureCode()} - ${airportData.departureLocation().substring(
            airportData.departureLocation().indexOf(",") + 1, airportData.departureLocation().length
        ).trim()}"
    } else {
        airportData.departureLocation()
    }
    val arrivalLocation = if (airportData.arrivalLocation().contains(",")) {
        "${airportData.arrivalCode()} - ${airportData.arrivalLocation().substring(
            airportData.arrivalLocation().indexOf(",") + 1, airportData.arrivalLocation().length
        ).trim()}"
    } else {
        airportData.arrivalLocation()
    }

    val departureCode = if (airportData.departureLocation().contains(",")) {
        airportData.departureLocation().split(",")[0]
    } else {
        airportData.departureCode()
    }
    val arrivalCode = if (airportData.arrivalLocation().contains(",")) {
        airportData.arrivalLocation().split(",")[0]
    } else {
        airportData.arrivalCode()
    }

    airportSelector.apply {
        departureAirportCode.setText(departureCode)
        departureAirportCity.setText(departureLocation)
        arrivalAirportCode.setText(arrivalCode)
        arrivalAirportCity.setText(arrivalLocation)
    }
}

/**
 * Does nothing if either argument is null. Otherwise it starts WebViewActivity through Anko,
 * passing the result's title, type, request URL and parameters, with the source fixed to "SEARCH".
 */
fun openWebView(
    context: Context?,
    availabilityResult: AvailabilityResult?
) {
    if (availabilityResult == null || context == null)
        return

    context.startActivity<WebViewActivity>(
        "WV_TITLE" to availabilityResult.title(),
        "WV_TYPE" to availabilityResult.type(),
        "WV_REQ_URL" to availabilityResult.reqUrl(),
        "WV_SOURCE" to "SEARCH",
        "WV_REQ_PARAMS" to availabilityResult.params()
    )
}

/**
 * Shows a long, error-styled toast on every call without cancelling an earlier one, unlike the pax
 * adapter's showToast.
 */
fun showToast(context: Context, msg: String) {
    Toasty.error(context, msg, Toast.LENGTH_LONG, false).show()
}

/**
 * True for any non-null deal; the deal's contents are not checked.
 */
fun isPresent(dealObject: DealObject?): Boolean {
    return dealObject != null
}
