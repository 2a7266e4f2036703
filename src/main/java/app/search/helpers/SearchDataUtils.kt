/*
 * Top-level helpers that build, restore and change the flight search state: airports, trip type,
 * travel dates, passengers, cabins and deal data. loadSearchData chooses the path. With a deal, it
 * requests the airport list and handleDealsArgs builds a default search, then applies the deal's
 * cabins, trip type, airports and dates. Without a deal, it reads saved data from DatabaseStore
 * through a callback. Every date change goes through processCalendarUpdate, which sets the start
 * and end millis, lets validateArrDate clamp the end, and then writes the day, month, year and
 * weekday text. Most helpers change the object they are given in place and return that same
 * instance.
 */
@file:JvmName("SearchDataUtils")
package app.search.helpers

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJSONObject
import com.google.gson.Gson
import app.common.config.ConfigStore
import app.core.util.AppVersionUtils
import com.travel.app.base.core.extensions.CalendarUtils
import app.core.util.TimeUtils
import com.travel.app.base.storage.DatabaseStore
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import app.search.api.RouteRestrictionApi
import app.data.source.mapping.CabinOptions
import com.example.app.reduxAppStore.models.deals.DealObject
import app.search.model.AirportInfo
import com.example.app.reduxAppStore.models.search.AirportData
import com.example.app.reduxAppStore.models.search.AirportEntryList
import com.example.app.reduxAppStore.models.search.AirportItem
import com.example.app.reduxAppStore.models.search.AirportListData
import com.example.app.reduxAppStore.models.search.BoundItem
import com.example.app.reduxAppStore.models.search.CabinClass
import com.mobile.app.data.model.booking.CabinItem
import com.example.app.reduxAppStore.models.search.CalendarData
import com.example.app.reduxAppStore.models.search.FlightOptions
import com.mobile.app.data.model.booking.Passenger
import com.example.app.reduxAppStore.models.search.PassengerList
import com.example.app.reduxAppStore.models.search.SearchData
import com.example.app.reduxAppStore.models.search.SearchPageRes
import shared.app.core.data.model.tab.TabViewObject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.logging.ErrorLogger
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// selectedData holds "code#name"; a dayValue of 4 selects the departure airport
fun SearchData.updateAirportData(selectedData: String, dayValue: Int): SearchData {
    // Splitting on "#" turns "ABC#Some City" into code "ABC" and name "Some City"; input without
    // "#" gives one part, so the airports are left unchanged, and any parts after the second are
    // ignored.
    val parts = selectedData.split("#")
    if (parts.size > 1) {
        val airports = airportData
        if (dayValue == 4) {
            airports.depCode = parts[0]
            airports.depName = parts[1]
        } else {
            airports.arrCode = parts[0]
            airports.arrName = parts[1]
        }
    }
    return this
}

/**
 * Fits the selected range into the window from newStarTime to newEndTime and no earlier than
 * today's midnight. Example with no range yet (endMillis 0), today the 1st, window start the 5th
 * and tripLength 3: start is the 5th, and end is the 8th at 23:59:59.999, or newEndTime if that
 * comes first.
 */
fun CalendarData.restrictCalendarData(
    newStarTime: Long,
    newEndTime: Long,
    tripLength: Int
) {
    val now = Calendar.getInstance()
    val nowTime = CalendarUtils.startOfDay(now)
    val newStartTime = TimeUtils.calendarFromMillis(newStarTime).timeInMillis
    // An endMillis of 0 stands for "no range chosen yet", so the new window bounds seed both ends.
    var startTime = if (endMillis == 0L) newStartTime else startMillis
    var endTime = if (endMillis == 0L) newEndTime else endMillis

    // A start before today's midnight snaps to today, and today also becomes the earliest active
    // day.
    if (startTime < nowTime.timeInMillis) {
        startTime = nowTime.timeInMillis
        minActiveMillis = startTime
    } else {
        // A start still inside the past side of the new window is pushed forward to the window
        // start; minActiveMillis is the later of the window start and today.
        if (startTime < newStartTime) {
            startTime = newStartTime
        }
        minActiveMillis = if (newStartTime > nowTime.timeInMillis) {
            newStartTime
        } else nowTime.timeInMillis
    }

    // Rebuilds the end when it falls before the start or when there was no range yet, using
    // tripLength days after the start, capped at newEndTime.
    if (endTime < startTime || endMillis == 0L) {
        nowTime.time = Date(startTime)
        nowTime.add(Calendar.DATE, tripLength)
        // Move to the last millisecond of that day
        nowTime.timeInMillis = nowTime.timeInMillis + 86399999L
        endTime = if (nowTime.timeInMillis > newEndTime) {
            newEndTime
        } else nowTime.timeInMillis
    }
    // The new maximum must be set before processCalendarUpdate, because validateArrDate inside it
    // clamps the end against maxActiveMillis.
    maxActiveMillis = newEndTime
    processCalendarUpdate(startTime, endTime, tripLength)
}

/**
 * Applies the given range without the window or today clamping that restrictCalendarData does;
 * only validateArrDate's upper bound still applies.
 */
fun CalendarData.updateCalendarData(startTime: Long, endTime: Long, tripLength: Int) {
    processCalendarUpdate(startTime, endTime, tripLength)
}

/**
 * Choosing a new departure clears the arrival code and name, so a destination picked for the old
 * origin is not kept; input without "#" changes nothing.
 */
fun AirportData.departureAirportChanged(selectedData: String): AirportData {
    val parts = selectedData.split("#")
    if (parts.size > 1) {
        depCode = parts[0]
        depName = parts[1]
        arrCode = ""
        arrName = ""
    }
    return this
}

/**
 * The result is written into the airportData argument: dayValue 4 fills the departure, any other
 * value fills the arrival, and input without "#" changes nothing.
 */
fun AirportListData.updateAirportData(
    selectedData: String,
    dayValue: Int,
    appConfigIsFSBEnabled: Boolean,
    searchResponseAirportsMap: Map<String, List<AirportItem>>? = null,
    airportData: AirportData
) {
    val parts = selectedData.split("#")
    if (parts.size > 1) {
        if (dayValue == 4) {
            airportData.depCode = parts[0]
            airportData.depName = parts[1]
        } else {
            airportData.arrCode = parts[0]
            airportData.arrName = parts[1]
        }
    }
}

fun setRoundTripFlag(isRoundTrip: Boolean, searchData: SearchData): SearchData {
    searchData.roundTrip = isRoundTrip
    return searchData
}

/**
 * Keeps the tabs whose type is in the deal's tripTypes and selects the first one in tab order; an
 * empty tripTypes list, or no matching tab, leaves the current selection.
 */
fun filterTripType(searchData: SearchData, dealObject: DealObject) {
    if (dealObject.tripTypes.isNotEmpty()) {
        val filterTripTypeList: MutableList<TabViewObject> = mutableListOf()

        for (tab in searchData.tripData.tabs) {
            if (dealObject.tripTypes.contains(tab.type)) {
                filterTripTypeList.add(tab)
            }
        }

        if (filterTripTypeList.isNotEmpty()) {
            searchData.tripData.selectTab(filterTripTypeList[0])
        }
    }
}

/**
 * Looks up the airportCode entry in a JSON object keyed by airport code, renames its
 * "destinations" array to "array" and drops "name" and "code". A missing code or malformed JSON is
 * logged, and "" is returned.
 */
fun extractDestinations(airportCode: String, routeRestrictionList: String): String {
    var newData = ""
    try {
        val original = JSONObject(routeRestrictionList)
        val jo = original.getJSONObject(airportCode)
        jo.put("array", jo.getJSONArray("destinations"))
        jo.remove("destinations")
        jo.remove("name")
        jo.remove("code")
        newData = jo.toString()
    } catch (err: JSONException) {
        ErrorLogger.log(err, err.toString())
    }
    return newData
}

/**
 * The "recentSearch" flag is written with commit, which writes synchronously, before the stored
 * list is read. Updating the list is left to SaveRecentSearchCallback, so the returned searchData
 * is the input as it was passed.
 */
fun saveRecentSearch(maxSearches: Int, searchData: SearchData): SearchData {
    val prefs = AppPreferences.getPrefs()
    val editor = prefs.edit()
    editor.putString("recentSearch", "true")
    editor.commit()

    DatabaseStore.read("recent_search_data_key", SaveRecentSearchCallback(searchData, maxSearches))
    return searchData
}

/**
 * Sets startMillis and derives the end: an end before the start is replaced by start plus
 * tripLengths days, at the same time of day. Example: start the 10th 00:00, end the 9th and
 * tripLengths 2 give an end of the 12th 00:00. It then formats the display fields from both
 * calendars and pairs each millis value with the default time zone id.
 */
fun CalendarData.processCalendarUpdate(
    startTime: Long,
    endTime: Long,
    tripLengths: Int
) {
    val now = Calendar.getInstance()
    val newNow = Calendar.getInstance()
    val monthFormat = DateFormatter("MMM", Locale.getDefault())
    startMillis = startTime
    now.time = Date(startTime)
    if (endTime < startTime) {
        newNow.time = now.time
        newNow.add(Calendar.DAY_OF_MONTH, tripLengths)
        endMillis = newNow.timeInMillis
    } else {
        endMillis = endTime
        newNow.time = Date(endTime)
    }

    // Runs after startMillis is set, which is its lower bound, and before the arr* fields are
    // written, so the text shows any clamped end date.
    validateArrDate(newNow)

    depDay = now.get(Calendar.DAY_OF_MONTH).toString()
    depMonth = monthFormat.format(now.time)
    depYear = now.get(Calendar.YEAR).toString()
    depWeekday = now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())

    arrDay = newNow.get(Calendar.DAY_OF_MONTH).toString()
    arrMonth = monthFormat.format(newNow.time)
    arrYear = newNow.get(Calendar.YEAR).toString()
    arrWeekday = newNow.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
    startZone = Pair(startMillis, TimeZone.getDefault().id)
    endZone = Pair(endMillis, TimeZone.getDefault().id)
}

/**
 * The receiver takes the result, and the values are read from calendarData; applyResDates passes
 * the same object for both. A start in the past moves to today's midnight and keeps its old end,
 * which processCalendarUpdate extends by tripLengths days if that end is now before the start.
 * Otherwise an end before the start becomes start plus tripLengths days at 23:59:59.999, capped at
 * maxActiveMillis.
 */
fun CalendarData.restrictCalendarDataForPrefill(
    calendarData: CalendarData,
    tripLengths: Int
) {
    val now = Calendar.getInstance()
    val nowTime = CalendarUtils.startOfDay(now)
    var startTime = calendarData.startMillis
    var ctempEndTime = calendarData.endMillis
    if (calendarData.startMillis < nowTime.timeInMillis) {
        startTime = nowTime.timeInMillis
    } else if (ctempEndTime < startTime) {
        nowTime.timeInMillis = calendarData.startMillis
        nowTime.add(Calendar.DAY_OF_MONTH, tripLengths)

        // Move to the last millisecond of that day
        nowTime.timeInMillis = nowTime.timeInMillis + 86399999L
        ctempEndTime = if (nowTime.timeInMillis > calendarData.maxActiveMillis) {
            calendarData.maxActiveMillis
        } else {
            nowTime.timeInMillis
        }
    }
    processCalendarUpdate(startTime, ctempEndTime, tripLengths)
}

/**
 * Pulls an end past maxActiveMillis back to one millisecond before the maximum, but never before
 * startMillis. For example, with max 1000, start 1200 and end 1500, the result is 1200. arrCal is
 * moved too, so the caller formats the clamped date.
 */
fun CalendarData.validateArrDate(arrCal: Calendar) {
    if (endMillis > maxActiveMillis) {
        var upd = maxActiveMillis - 1
        if (upd < startMillis) {
            upd = startMillis
        }
        arrCal.time = Date(upd)
        endMillis = upd
    }
}

/**
 * countLabel is the count as text and is left as it was when count is zero or less.
 */
fun PassengerList.updatePaxData(updatedPaxList: ArrayList<Passenger>) {
    passengers = updatedPaxList
    val count = this.count
    if (count > 0) {
        countLabel = if (count > 1) "$count" else "$count"
    }
}

/**
 * Keeps the calendar's tripType in step with the selected tab, because later date and bound logic
 * reads the type.
 */
fun applyTabSelection(tabViewObject: TabViewObject, tripData: AirportEntryList, calendarData: CalendarData) {
    tripData.selectTab(tabViewObject)
    calendarData.tripType = tabViewObject.type
}

fun setPaxCount(count: Int, searchData: SearchData): SearchData {
    searchData.passengerList.setCount(count)
    return searchData
}

fun setDirectOnly(directOnly: Boolean, searchData: SearchData): SearchData {
    searchData.flightOptions.setDirectOnly(directOnly)
    return searchData
}

/**
 * Flattens an object keyed by airport into {"array":[{"name","code"},…]}, in key iteration order;
 * applyDealAirports reads this shape. "array" is only added after the loop, so any JSON error
 * returns "{}".
 */
fun buildAirportsJson(routeRestrictionList: String): String {
    val airportsList = JSONObject()
    try {
        val dataList = JSONArray()
        val original = JSONObject(routeRestrictionList)
        val keys = original.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val jo = original.getJSONObject(key)
            val name = jo.getString("name")
            val code = jo.getString("code")
            val item = JSONObject().apply {
                put("name", name)
                put("code", code)
            }
            dataList.put(item)
        }
        airportsList.put("array", dataList)
    } catch (err: JSONException) {
        ErrorLogger.log(err)
    }
    return airportsList.toString()
}

/**
 * The showCabinClass setting decides which config key supplies the cabin code, and that code is
 * then turned into a position in CabinOptions.
 */
fun defaultCabinClass(): CabinClass {
    val cabinClass: String = if (AppVersionUtils.isEnabled(ConfigStore.get("showCabinClass"))) {
        ConfigStore.get("defaultCabinClass")
    } else {
        ConfigStore.get("defaultCFF")
    }
    return indexOfCabin(CabinOptions.getItems(), cabinClass)
}

/**
 * There is no break, so the last matching index wins, and an unknown code gives 0. With codes [Y,
 * W, J], "J" gives 2 and "F" gives 0.
 */
private fun indexOfCabin(list: ArrayList<CabinItem>, cabinClass: String): CabinClass {
    var index = 0
    val listLength = list.size
    for (option in 0 until listLength) {
        if (cabinClass == list[option].code) {
            index = option
        }
    }
    return CabinClass(index)
}

/**
 * With a deal, "airportList" is requested, with handleDealsArgs as the handler and the arguments
 * [res, deal, callback]; setCalendarFlag is only passed on the saved-data path.
 */
fun loadSearchData(
    res: SearchPageRes,
    setCalendarFlag: Boolean,
    dealObject: DealObject?,
    onSearchDataInitialized: (SearchData) -> Unit
) {
    if (dealObject != null) {
        RouteRestrictionApi().getClient().request(
            "airportList",
            ::handleDealsArgs,
            arrayListOf(res, dealObject, onSearchDataInitialized)
        )
    } else {
        DatabaseStore.read("search_data_key", LoadSearchDataCallback(onSearchDataInitialized, res, setCalendarFlag))
    }
}

// dealsArgs[0] is the airport list json, dealsArgs[1] holds the page resources, the deal and the callback
fun handleDealsArgs(dealsArgs: ArrayList<Any?>) {
    // The element order of the list built in loadSearchData must match the casts below. If either
    // list is too short, the function returns without calling onSearchDataInitialized, and wrong
    // element types throw ClassCastException.
    if (dealsArgs.size < 2) return

    val arrAirportListJson = dealsArgs[0].toString()
    val secondArgs = dealsArgs[1] as ArrayList<Any>
    if (secondArgs.size < 3) return

    val aRes = secondArgs[0] as SearchPageRes
    val dealObject = secondArgs[1] as DealObject
    val onSearchDataInitialized = secondArgs[2] as (SearchData) -> Unit

    // createDefaultSearch picks the cabin index before applyDealToSearch narrows CabinOptions, so
    // that index refers to the full list.
    val tmpSearchData = createDefaultSearch(aRes)
    applyDealToSearch(tmpSearchData, aRes, dealObject, arrAirportListJson)
    onSearchDataInitialized(tmpSearchData)
}

fun parseSearchData(searchDataJson: String?, res: SearchPageRes, setCalendarFlag: Boolean): SearchData {
    // Saved search data is reused unless it is stale or route sale asks for a fresh search
    val parsedSearchData = if (!searchDataJson.isNullOrEmpty()) {
        // Parsed data still goes through applyResDates, even when it is replaced by a default
        // search; the empty-input branch returns the fresh default without it.
        var savedSearchData = Gson().fromJson(searchDataJson, SearchData::class.java)
        if (savedSearchData.isStale()) {
            savedSearchData = createDefaultSearch(res)
        }
        // This check uses String.toBoolean, while applyResDates reads the same key through
        // AppVersionUtils.isEnabled.
        if (ConfigStore.get("flightRouteSaleEnabled").toBoolean() && setCalendarFlag) {
            savedSearchData = createDefaultSearch(res)
        }
        applyResDates(savedSearchData, res)
        savedSearchData
    } else {
        createDefaultSearch(res)
    }
    return parsedSearchData
}

/**
 * filterTripType must run before applyDealDates, because the deal calendar takes its type from the
 * tab that filterTripType selects.
 */
fun applyDealToSearch(searchData: SearchData, res: SearchPageRes, dealObject: DealObject, arrAirportListJson: String) {
    applyDealCabins(searchData, dealObject)
    filterTripType(searchData, dealObject)
    applyDealAirports(searchData, dealObject, arrAirportListJson)
    applyDealDates(searchData, dealObject, res.flightOptionsIndex)
}

fun applyDealAirports(searchData: SearchData, dealObject: DealObject, airportList: String) {
    // Needs both deal codes and a non-empty list. A code missing from the list still gets set,
    // with an empty name, and the loop stops once both names are found.
    if (dealObject.depCode.isNullOrEmpty() || dealObject.arrCode.isNullOrEmpty() || airportList.isEmpty()) {
        return
    }

    val airportsListJson = airportList.toJSONObject().getJSONArray("array")
    var arrName = ""
    var depName = ""
    for (i in 0 until airportsListJson.length()) {
        val listObject = airportsListJson.getJSONObject(i)
        if (listObject.getString("code") == dealObject.depCode) {
            depName = listObject.getString("name")
        }
        if (listObject.getString("code") == dealObject.arrCode) {
            arrName = listObject.getString("name")
        }
        if (depName.isNotEmpty() && arrName.isNotEmpty()) {
            break
        }
    }

    val searchAirport = searchData.airportData
    searchAirport.arrCode = dealObject.arrCode!!
    searchAirport.depCode = dealObject.depCode!!
    searchAirport.arrName = arrName
    searchAirport.depName = depName
}

/**
 * Builds the calendar only when both deal dates exist; a dayOffset of 0 keeps the dates as given.
 */
fun applyDealDates(searchData: SearchData, dealObject: DealObject, tripLength: Int) {
    val startDate = dealObject.startDate
    val endDate = dealObject.endDate
    if (startDate != null && endDate != null) {
        searchData.calendarData = createCalendarFromDates(startDate, endDate, searchData.tripData.selectedTab.type, tripLength, 0)
    }
}

/**
 * Narrows the global CabinOptions list to the deal's cabins, which affects every later reader. If
 * no cabin matches, the options and passenger count stay as they are.
 */
fun applyDealCabins(searchData: SearchData, dealObject: DealObject) {
    val filterCabins: ArrayList<CabinItem> = arrayListOf()
    val cabinOptions = CabinOptions.getItems()
    for (cabin in cabinOptions) {
        if (dealObject.cabins.contains(cabin.code)) {
            filterCabins.add(cabin)
        }
    }
    if (filterCabins.isNotEmpty()) {
        CabinOptions.setItems(filterCabins)
        searchData.passengerList.setCount(0)
    }
}

/**
 * With route sale on, the saved range is clamped in place. Otherwise a start before the current
 * instant gets a fresh default calendar with the same tripType, and a later start goes to
 * handleTimeBackwards. dataLoaded is set in all three cases.
 */
fun applyResDates(searchData: SearchData, res: SearchPageRes) {
    if (AppVersionUtils.isEnabled(ConfigStore.get("flightRouteSaleEnabled"))) {
        val calendarData = searchData.calendarData
        calendarData.restrictCalendarDataForPrefill(calendarData, res.tripLength)
    } else {
        val startMillis = searchData.calendarData.startMillis
        val currentTime = Calendar.getInstance()
        val expectedTime = currentTime.timeInMillis
        searchData.calendarData = if (startMillis < expectedTime) {
            createDefaultCalendar(searchData.calendarData.tripType, res.flightOptionsIndex, res.tripLength)
        } else {
            searchData.handleTimeBackwards(res.flightOptionsIndex, res.tripLength)
        }
    }
    searchData.dataLoaded = true
}

/**
 * Resets the window on the existing calendarData to now through now + 361 days, and these values
 * carry into any new object. The check does not test against the minimum, because applyResDates
 * only calls this when the start is not in the past.
 */
fun SearchData.handleTimeBackwards(
    leadTimeDays: Int,
    tripLengthDays: Int
): CalendarData {
    val now = Calendar.getInstance()

    // Set the first and last active dates
    val calendarData = this.calendarData
    calendarData.minActiveMillis = now.timeInMillis
    now.add(Calendar.DAY_OF_YEAR, 361)
    calendarData.maxActiveMillis = now.timeInMillis

    // Return early if our dates are still valid
    if (calendarData.startMillis <= calendarData.maxActiveMillis && calendarData.endMillis <= calendarData.maxActiveMillis) {
        return this.calendarData
    }

    // Reset dates because they're obsolete: the trip ends leadTimeDays before the window's last
    // day and starts tripLengthDays before that.
    val monthFormat = DateFormatter("MMM", Locale.getDefault())
    // Example with a window ending on day 361, leadTimeDays 2 and tripLengthDays 7: departure is
    // day 352 and return is day 359. Both keep the current time of day, and now is changed in
    // place.
    val depTime = now.apply { add(Calendar.DATE, -leadTimeDays) }.apply { add(Calendar.DATE, -tripLengthDays) }.timeInMillis
    val depTimeZone: Pair<Long, String> = Pair(now.timeInMillis, TimeZone.getDefault().id)
    val depDay: String = now.get(Calendar.DAY_OF_MONTH).toString()
    val depMonth: String = monthFormat.format(now.time)
    val depYear: String = now.get(Calendar.YEAR).toString()
    val depWeekday: String = now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
    now.add(Calendar.DATE, tripLengthDays)
    val arrTime = now.timeInMillis
    val arrTimeZone: Pair<Long, String> = Pair(now.timeInMillis, TimeZone.getDefault().id)
    val arrDay: String = now.get(Calendar.DAY_OF_MONTH).toString()
    val arrMonth: String = monthFormat.format(now.time)
    val arrYear: String = now.get(Calendar.YEAR).toString()
    val arrWeekday: String = now
        .getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())

    return CalendarData(depDay, depMonth, depYear, depWeekday, arrDay, arrMonth, arrYear, arrWeekday,
            depTime, arrTime, calendarData.tripType, calendarData.minActiveMillis, calendarData.maxActiveMillis, depTimeZone, arrTimeZone)
}

/**
 * A new default search has one passenger, airports from res, and a calendar that starts
 * flightOptionsIndex days from today.
 */
private fun createDefaultSearch(res: SearchPageRes): SearchData {
    val tripData = AirportEntryList(res.tabs)
    val airportData = AirportData(res.depCode, res.depName, res.arrCode, res.arrName)
    val calendarData = createDefaultCalendar(tripData.selectedTab.type, res.flightOptionsIndex, res.tripLength)
    val paxData = PassengerList("1", CabinOptions.getPassengers())
    val cabinClass = defaultCabinClass()
    val flightOptions = FlightOptions(res.flightOptionsA, res.flightOptionsB)

    return SearchData(true, tripData, airportData, calendarData, paxData, cabinClass, flightOptions)
}

/**
 * Departure is now plus leadTimeDays and the return is tripLengthDays after that, both keeping the
 * current time of day; the window runs from now to 361 days ahead. Example: lead 3 and trip 7 give
 * today+3 and today+10.
 */
private fun createDefaultCalendar(type: String, leadTimeDays: Int, tripLengthDays: Int): CalendarData {
    val now = Calendar.getInstance()
    val nowPlusTwo = Calendar.getInstance()
    val minActive = Calendar.getInstance()
    val maxActive = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 361) }
    val monthFormat = DateFormatter("MMM", Locale.getDefault())

    now.add(Calendar.DATE, leadTimeDays)
    nowPlusTwo.add(Calendar.DATE, leadTimeDays)
    nowPlusTwo.add(Calendar.DATE, tripLengthDays)

    return CalendarData(
            now.get(Calendar.DAY_OF_MONTH).toString(),
            monthFormat.format(now.time),
            now.get(Calendar.YEAR).toString(),
            now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()),
            nowPlusTwo.get(Calendar.DAY_OF_MONTH).toString(),
            monthFormat.format(nowPlusTwo.time),
            nowPlusTwo.get(Calendar.YEAR).toString(),
            nowPlusTwo.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()),
            now.timeInMillis,
            nowPlusTwo.timeInMillis,
            type,
            minActive.timeInMillis,
            maxActive.timeInMillis,
            Pair(now.timeInMillis, TimeZone.getDefault().id),
            Pair(nowPlusTwo.timeInMillis, TimeZone.getDefault().id)
    )
}

/**
 * Both departure and arrival come from startDate, and endDate only becomes maxActiveMillis, with
 * the minimum set to the start. A deal from the 5th to the 20th gives both dates on the 5th,
 * inside a window from the 5th to the 20th; dayOffset shifts all of these.
 */
private fun createCalendarFromDates(startDate: Date, endDate: Date, type: String, departureDay: Int, dayOffset: Int): CalendarData {
    val now = Calendar.getInstance()
    val nowPlusTwo = Calendar.getInstance()
    now.time = startDate
    nowPlusTwo.time = endDate
    val monthFormat = DateFormatter("MMM", Locale.getDefault())

    now.add(Calendar.DATE, dayOffset)
    nowPlusTwo.add(Calendar.DATE, dayOffset)

    return CalendarData(
            now.get(Calendar.DAY_OF_MONTH).toString(),
            monthFormat.format(now.time),
            now.get(Calendar.YEAR).toString(),
            now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()),
            now.get(Calendar.DAY_OF_MONTH).toString(),
            monthFormat.format(now.time),
            now.get(Calendar.YEAR).toString(),
            now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()),
            now.timeInMillis,
            now.timeInMillis,
            type,
            now.timeInMillis,
            nowPlusTwo.timeInMillis,
            Pair(now.timeInMillis, TimeZone.getDefault().id),
            Pair(now.timeInMillis, TimeZone.getDefault().id)
    )
}

fun SearchData.getBoundData(): ArrayList<BoundItem> {
    val bounds = ArrayList<BoundItem>()
    val airports = airportData
    // The shown name is the text before the first comma, so "Paris, Orly" gives "Paris"; a name
    // without a comma falls back to the airport code.
    val depName =
        if (airports.depName.contains(",")) airports.depName.split(",")[0] else airports.depCode
    val arrName =
        if (airports.arrName.contains(",")) airports.arrName.split(",")[0] else airports.arrCode
    val calendar = calendarData
    // Type "O" gives one outbound bound and "R" adds the reversed return bound; any other type
    // returns an empty list.
    when (tripData.selectedTab.type) {
        "O" -> {
            bounds.add(
                BoundItem(
                    airports.depCode,
                    airports.arrCode,
                    calendar.departure.first,
                    depName,
                    arrName,
                    calendar.departure.second
                )
            )
        }
        "R" -> {
            bounds.add(
                BoundItem(
                    airports.depCode,
                    airports.arrCode,
                    calendar.departure.first,
                    depName,
                    arrName,
                    calendar.departure.second
                )
            )
            bounds.add(
                BoundItem(
                    airports.arrCode,
                    airports.depCode,
                    calendar.arrival.first,
                    arrName,
                    depName,
                    calendar.arrival.second
                )
            )
        }
    }
    return bounds
}

/**
 * Codes and names are swapped together, so each code keeps its own name.
 */
fun AirportData.updateAirportDataOnSwap() {
    val tempCode = depCode
    depCode = arrCode
    arrCode = tempCode
    val tempName = depName
    depName = arrName
    arrName = tempName
}

/**
 * Copies only the name and code into new AirportInfo objects, in the same order; an empty list
 * gives an empty result.
 */
fun List<AirportItem>.toListObjects(): ArrayList<AirportInfo> {
    val airportItems = ArrayList<AirportInfo>()
    for (airport in this) {
        val item = AirportInfo()
        item.name = airport.name
        item.code = airport.code
        airportItems.add(item)
    }
    return airportItems
}

/**
 * Only the first saved search that matches takes the new search's id, and the return value tells
 * the caller whether any match was found.
 */
fun replaceMatchingSearch(oldSearchList: List<SearchData>, searchData: SearchData): Boolean {
    for (oldSearch in oldSearchList) {
        if (oldSearch.matches(searchData)) {
            oldSearch.id = searchData.id
            return true
        }
    }
    return false
}

/**
 * Has the same result as toListObjects.
 */
fun List<AirportItem>.toAirportItems(): ArrayList<AirportInfo> = toListObjects()
