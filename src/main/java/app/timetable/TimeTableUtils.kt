/*
 * Builds, loads and shows the state of a timetable search screen. requestTimeTableData passes a
 * callback and TimeTableResources to DatabaseStore under the "TIME_TABLE" key. parseTimeTableData
 * turns stored JSON into TimeTableData, or builds defaults from the resources when there is no
 * JSON: round-trip and one-way tabs, airports, and dates offset from today. The show helpers open
 * date and airport dialogs that report back to the calling fragment with a request code.
 * updateAirportFields writes codes and names into an AirportSelector, and openTimeTableWebView
 * opens a web view for an availability result.
 */
package app.timetable

import android.content.Context
import android.content.Intent
import app.calendar.view.CalendarDialog
import app.base.config.LocalizedStrings
import com.travel.app.base.storage.DatabaseStore
import app.core.navigation.FragmentCallbacks
import com.example.app.reduxAppStore.models.search.AirportData
import com.example.app.reduxAppStore.models.search.AirportEntryList
import com.example.app.reduxAppStore.models.search.AirportListData
import com.example.app.reduxAppStore.models.search.CalendarData
import shared.app.core.data.model.tab.TabViewObject
import app.search.timetable.TimeTableData
import com.example.app.reduxAppStore.models.availability.AvailabilityResult
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter
import com.dalrotia.mdp.uikit.airportselector.AirportSelector
import com.dalrotia.mdp.uikit.autocomplete.AutocompleteDialog
import com.dalrotia.mdp.webview.WebViewActivity
import timber.log.Timber
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The calendar's trip type comes from fareTypes.selectedTab, so it follows whichever of the "R" or
 * "O" tabs AirportEntryList reports as selected.
 */
private fun createDefaultTimeTableData(res: TimeTableResources): TimeTableData {
    val fareOptionList = ArrayList<TabViewObject>()
    fareOptionList.add(TabViewObject("R", LocalizedStrings.getString("tx_merci_text_tt_round_trip")))
    fareOptionList.add(TabViewObject("O", LocalizedStrings.getString("tx_merci_text_tt_one_way")))
    val fareTypes = AirportEntryList(fareOptionList)

    val airportListData = createAirportListData(res)
    val airportData = AirportData(
        res.departureAirportCode,
        res.departureAirportName,
        res.arrivalAirportCode,
        res.arrivalAirportName
    )
    val calendarData = buildCalendarData(
        fareTypes.selectedTab.code,
        res.departureDayOffset,
        res.returnDayOffset
    )
    return TimeTableData(
        true,
        LocalizedStrings.getString("tx_merciapps_timetable_search"),
        fareTypes,
        airportData,
        airportListData,
        calendarData,
        LocalizedStrings.getString("tx_merci_showtimetable")
    )
}

fun showDatePicker(
    fragment: Fragment,
    headerTitle: String,
    calendarData: CalendarData,
    tag: String,
    requestCode: Int,
    fragmentCallbacks: FragmentCallbacks
) {
    // Min and max bounds of 0 millis reach the dialog as null through toDate; any other value
    // becomes a Date.
    val datePickerDialog = CalendarDialog.newInstance(
        headerTitle,
        calendarData.tripType,
        calendarData.departureDate,
        calendarData.returnDate,
        toDate(calendarData.minDateInMillis),
        toDate(calendarData.maxDateInMillis),
        fragmentCallbacks
    )
    // The target fragment and requestCode let the dialog send its pick back to the caller; it is
    // shown in the parent fragment manager under tag.
    datePickerDialog.setTargetFragment(fragment, requestCode)
    datePickerDialog.show(fragment.parentFragmentManager, tag)
}

fun showAirportSelectionDialog(
    fragment: Fragment,
    title: String,
    hintText: String,
    emptyTitleText: String,
    emptyDescText: String,
    airportList: String,
    airportListData: AirportListData,
    tag: String,
    requestCode: Int
) {
    // airportList is the raw JSON string to search, while airportListData supplies the displayed
    // list, search type, search flag and recent airports; the null and false arguments are the
    // same on every call.
    val autoCompleteDialog = AutocompleteDialog.newInstance(airportList, null, airportListData.displayedAirportList,
        title, hintText, emptyTitleText, emptyDescText, airportListData.searchType, false,
        airportListData.isSearchEnabled, airportListData.recentAirports)
    autoCompleteDialog.setTargetFragment(fragment, requestCode)
    autoCompleteDialog.show(fragment.parentFragmentManager, tag)
}

fun openTimeTableWebView(context: Context?, availabilityResult: AvailabilityResult?) {
    // `isEmpty() == false` is true only when the result and its URL are non-null and the URL has
    // text, so a null result or URL skips the launch; with a null context the intent is built but
    // never started.
    if (availabilityResult?.requestUrl?.isEmpty() == false) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("WV_TITLE", availabilityResult.title)
        intent.putExtra("WV_TYPE", availabilityResult.type)
        intent.putExtra("WV_REQ_URL", availabilityResult.requestUrl)
        intent.putExtra("WV_SOURCE", "TIMETABLE")
        intent.putExtra("WV_REQ_PARAMS", availabilityResult.requestParams)
        context?.startActivity(intent)
    }
}

fun requestTimeTableData(res: TimeTableResources, onTimeTableDataInitialized: (timeTableData: TimeTableData) -> Unit) {
    // Whether and when onTimeTableDataInitialized runs is left to TimeTableDataRequest and
    // DatabaseStore.
    DatabaseStore.getData("TIME_TABLE", TimeTableDataRequest(onTimeTableDataInitialized, res))
}

fun parseTimeTableData(json: String?, res: TimeTableResources): TimeTableData {
    val timeTableData: TimeTableData

    // Null or empty JSON falls back to fully built defaults; stored JSON is kept except possibly
    // its airport list data.
    if (json != null && json.isNotEmpty()) {
        timeTableData = Gson().fromJson(json, TimeTableData::class.java)

        val airportList = timeTableData.airportListData.airportList
        val airportRouteRestrictionList = timeTableData.airportListData.routeRestrictionList
        // If either list is empty, the whole airportListData is rebuilt from res, and any other
        // stored fields of it are dropped.
        if (airportList.isEmpty() || airportRouteRestrictionList.isEmpty()) {
            timeTableData.airportListData = createAirportListData(res)
        }
    } else {
        timeTableData = createDefaultTimeTableData(res)
    }
    return timeTableData
}

fun selectAirportList(airportList: String, routeRestrictionList: String, isRouteRestrictionsEnable: Boolean): String {
    // With restrictions on, the restriction JSON is flattened by buildAirportsJson; otherwise
    // airportList is returned untouched.
    return if (isRouteRestrictionsEnable) buildAirportsJson(routeRestrictionList) else airportList
}

// Flattens the keyed airport object into {"array": [{"name", "code"}, ...]}
private fun buildAirportsJson(airportList: String): String {
    val finalAirportList = JSONObject()
    try {
        val jsonArray = JSONArray()

        // Keys are ignored and each value must be an object with string "name" and "code"; extra
        // fields are dropped, e.g. {"k":{"name":"Paris","code":"CDG","x":1}} becomes
        // {"array":[{"name":"Paris","code":"CDG"}]}.
        val airportListObj = JSONObject(airportList)
        val iterator = airportListObj.keys()
        while (iterator.hasNext()) {
            val airportObj = airportListObj.getJSONObject(iterator.next())
            val name = airportObj.getString("name")
            val code = airportObj.getString("code")

            val airport = JSONObject()
            airport.put("name", name)
            airport.put("code", code)
            jsonArray.put(airport)
        }
        finalAirportList.put("array", jsonArray)
    } catch (e: JSONException) {
        Timber.e(e)
    }

    return finalAirportList.toString()
}

private fun buildCalendarData(fareTypeSelection: String, departureDay: Int, returnDay: Int): CalendarData {
    val departure = Calendar.getInstance()
    val arrival = Calendar.getInstance()
    val outboundDateFormat = DateFormatter("MMM", Locale.getDefault())
    val maximumCalendar = Calendar.getInstance()
    // The latest selectable date is 361 days after now.
    maximumCalendar.add(Calendar.DAY_OF_YEAR, 361)

    // Both dates keep the current time of day, and returnDay counts from the departure:
    // departureDay 1 and returnDay 7 give tomorrow and 8 days from today.
    departure.add(Calendar.DAY_OF_MONTH, departureDay)
    arrival.add(Calendar.DAY_OF_MONTH, departureDay)
    arrival.add(Calendar.DAY_OF_MONTH, returnDay)

    val departureTimeInMillis = departure.timeInMillis
    val departureDate = departure.get(Calendar.DAY_OF_MONTH).toString()
    val departureMonth = outboundDateFormat.format(departure.time)
    val departureYear = departure.get(Calendar.YEAR).toString()
    // This val shadows the departureDay parameter with the long weekday name; the numeric offset
    // is only needed by the add calls above.
    val departureDay = departure.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())

    val arrivalTimeInMillis = arrival.timeInMillis
    val arrivalDate = arrival.get(Calendar.DAY_OF_MONTH).toString()
    val arrivalMonth = outboundDateFormat.format(arrival.time)
    val arrivalYear = arrival.get(Calendar.YEAR).toString()
    val arrivalDay = arrival.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())

    // Each pair stores the millis together with the device's default time zone id.
    val departureData: Pair<Long, String> = Pair(departureTimeInMillis, TimeZone.getDefault().id)
    val arrivalData: Pair<Long, String> = Pair(arrivalTimeInMillis, TimeZone.getDefault().id)

    // The arguments are positional, and departure millis also serve as the minimum date, so the
    // default departure moment is the earliest one allowed.
    return CalendarData(
        departureDate,
        departureMonth,
        departureYear,
        departureDay,
        arrivalDate,
        arrivalMonth,
        arrivalYear,
        arrivalDay,
        departureTimeInMillis,
        arrivalTimeInMillis,
        fareTypeSelection,
        departureTimeInMillis,
        maximumCalendar.timeInMillis,
        departureData,
        arrivalData
    )
}

fun updateAirportFields(airportData: AirportData, airportSelector: AirportSelector) {
    val departureCity: String
    val arrivalCity: String

    // A value containing "," holds the airport code before the comma and the name after it
    departureCity = if(airportData.departureName.contains(",")) {
        airportData.departureCode+" - " +
                airportData.departureName.substring(airportData.departureName.indexOf(",") + 1,airportData.departureName.length).trim()
    } else {
        airportData.departureName
    }

    arrivalCity = if(airportData.arrivalName.contains(",")) {
        airportData.arrivalCode+" - " +
                airportData.arrivalName.substring(airportData.arrivalName.indexOf(",") + 1,airportData.arrivalName.length).trim()
    } else {
        airportData.arrivalName
    }

    // The code field takes the text before the first comma ("CDG" above) without trimming it, so
    // spaces before the comma stay.
    val departureAirportCode: String = if(airportData.departureName.contains(",")) {
        airportData.departureName.split(",")[0]
    } else {
        airportData.departureCode
    }

    val arrivalAirportCode: String = if(airportData.arrivalName.contains(",")) {
        airportData.arrivalName.split(",")[0]
    } else {
        airportData.arrivalCode
    }

    airportSelector.departureAirportCode.setText(departureAirportCode)
    airportSelector.departureAirportCity.setText(departureCity)
    airportSelector.arrivalAirportCode.setText(arrivalAirportCode)
    airportSelector.arrivalAirportCity.setText(arrivalCity)
}

private fun createAirportListData(res: TimeTableResources): AirportListData {
    // The one chosen list string fills two arguments, and the search type is always
    // "AutoComplete".
    val airportList = selectAirportList(res.airportList, res.routeRestrictionList, res.isRouteRestrictionsEnabled)
    return AirportListData(
        res.routeRestrictionList,
        airportList,
        airportList,
        res.airportListKey,
        "AutoComplete",
    true,
        res.selectedAirportCode,
        false,
        false
    )
}

/**
 * Zero means no bound, so the dialog gets null instead of the epoch.
 */
private fun toDate(unixTimeInMills: Long) = if (unixTimeInMills == 0L) null else Date(unixTimeInMills)
