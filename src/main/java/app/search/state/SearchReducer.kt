/*
 * Reduces app actions into the RouteRestriction that wraps the search page's SearchData. Checks
 * run in a fixed order: a new-search card, then the first (null) state, then one edit applied to a
 * deep copy of a valid search. Any other case returns the same state object unchanged.
 */
package app.search.state

import app.common.config.ConfigStore
import app.core.util.AppVersionUtils
import app.home.state.RouteRestriction
import app.mobile.android.home.redux.actions.CardActionEvent
import app.mobile.android.home.redux.actions.DateRangeChangeEvent
import app.search.events.AirportSelectedEvent
import app.search.events.FlightSearchEvent
import app.search.events.PassengerListEvent
import app.search.events.RouteSaleToggleEvent
import app.search.events.RouteSelectedEvent
import app.search.events.TabSelectedEvent
import app.search.events.TabViewEvent
import app.search.events.TripTypeEvent
import app.search.helpers.applyTabSelection
import app.search.helpers.departureAirportChanged
import app.search.helpers.restrictCalendarData
import app.search.helpers.saveRecentSearch
import app.search.helpers.updateAirportData
import app.search.helpers.updateCalendarData
import app.search.helpers.updatePaxData
import com.example.app.reduxAppStore.models.search.CabinClass
import com.example.app.reduxAppStore.models.search.SearchData
import com.google.gson.Gson
import org.rekotlin.Action

/**
 * The search page's edits of the search it shows. Each gives a new copy of the search, marked
 * changed, so the page binds it again and stores it as the last search. A search made (NEW_SEARCH)
 * is also saved among the recent searches, keeping the config's siteSearchCount of them.
 */
object SearchReducer {
    @JvmStatic
    fun reduce(action: Action, state: RouteRestriction?): RouteRestriction? {
        // All three conditions must hold; a NEW_SEARCH card that does not carry a SearchData falls
        // through to the edit handling below.
        if (action is CardActionEvent && action.card == "NEW_SEARCH" && action.cardAction is SearchData) {
            // The count is read from config again on every new search, so a config change takes
            // effect on the next save.
            saveRecentSearch(AppVersionUtils.parseInt(ConfigStore.getConfig("siteSearchCount")), action.cardAction as SearchData)
            // The flag carries over from the previous state, or is false when there is none; the
            // card's search replaces the current one as it is, with no copy.
            return RouteRestriction(state?.flag ?: false, action.cardAction as SearchData, true)
        }
        // The first state holds an invalid search, which makes the page load one.
        if (state == null) return RouteRestriction(false, SearchData(false, null, null, null, null, null, null), false)
        // Edits apply to a loaded search; the first, invalid one has no parts to edit.
        val current = state.searchData?.takeIf { it.isValid } ?: return state
        // Round-tripping through Gson makes a deep copy, so the edits below never change the
        // SearchData still held by the previous state. For example, a passenger edit on the copy
        // leaves state.searchData as it was.
        val data = Gson().let { it.fromJson(it.toJson(current), SearchData::class.java) }
        // Each branch mutates only the copy. An unhandled action returns the original state
        // object; the copy is thrown away and nothing is marked changed.
        when (action) {
            is AirportSelectedEvent -> data.airportData.departureAirportChanged(action.airportData)
            is RouteSelectedEvent -> data.updateAirportData(action.selectedData, action.routeType)
            is FlightSearchEvent -> data.calendarData.restrictCalendarData(action.start, action.end, action.siteSearchCount)
            is DateRangeChangeEvent -> data.calendarData.updateCalendarData(action.start, action.end, action.offset)
            is TabViewEvent -> applyTabSelection(action.tabViewObject, data.tripData, data.calendarData)
            is TabSelectedEvent -> data.cabinClass = CabinClass(action.tab)
            is PassengerListEvent -> data.passengerList.updatePaxData(action.passengers)
            is RouteSaleToggleEvent -> data.flightOptions.checked = action.value
            is TripTypeEvent -> data.isPayWithMiles = action.value
            else -> return state
        }
        // Only handled edits reach this line, and the previous flag is kept.
        return RouteRestriction(state.flag, data, true)
    }
}
