/*
 * Declares the search page's store actions as plain classes that carry at most two values each.
 * None of them holds logic, so their effect lies in the reducers that read them.
 */
package app.search.events

import app.home.state.RecentSearchResult
import com.example.app.reduxAppStore.models.search.SearchData
import com.mobile.app.data.model.booking.Passenger
import org.rekotlin.Action
import shared.app.core.data.model.tab.TabViewObject

// The search page's actions (RouteSearchPresenter). appReducer hands them to the search-state
// updaters.

/** The departure airport picked, as "CODE#Name". */
class AirportSelectedEvent(val airportData: String) : Action

/** A route picked as "CODE#Name"; [routeType] 4 is the departure, 5 the arrival. */
class RouteSelectedEvent(val selectedData: String, val routeType: Int) : Action

/** The date range the calendar may offer: [start]..[end] and the site's search day count. */
class FlightSearchEvent(val start: Long, val end: Long, val siteSearchCount: Int) : Action

/**
 * TabSelectedEvent carries only a tab index, while TabViewEvent carries the whole TabViewObject.
 */
class TabSelectedEvent(val tab: Int) : Action

class TripTypeEvent(val value: Boolean) : Action

class RouteSaleToggleEvent(val value: Boolean) : Action

class PassengerCountEvent(val paxCount: Int) : Action

/**
 * ResetSearchEvent and ClearPassengersEvent carry no data; the action's class alone is the
 * message.
 */
class ResetSearchEvent : Action

class ClearPassengersEvent : Action

/** [type] is RECENT_SEARCH_NULL, _EMPTY or _EXISTS, matching [result]. */
class RecentSearchStateEvent(val type: String, val result: RecentSearchResult) : Action

/** The search the page starts from (recent, deal or default). */
class SearchDataEvent(val searchData: SearchData) : Action

/** The page's search after a change made outside the store (loaded, restored or edited). */
class SearchDataUpdateEvent(val searchData: SearchData) : Action

/** A trip-type tab picked (round trip or one way). */
class TabViewEvent(val tabViewObject: TabViewObject) : Action

/**
 * Its Passenger is the booking model from com.mobile.app.data.model.booking, not the stored user
 * profile with the same simple name.
 */
class PassengerListEvent(val passengers: ArrayList<Passenger>) : Action
