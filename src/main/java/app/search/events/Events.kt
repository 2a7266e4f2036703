package app.search.events

import app.home.state.RecentSearchResult
import org.rekotlin.Action

// The search page's actions (RouteSearchPresenter). appReducer hands them to the search-state
// updaters.

/** The departure airport picked, as "CODE#Name". */
class AirportSelectedEvent(val airportData: String) : Action

/** A route picked as "CODE#Name"; [routeType] 4 is the departure, 5 the arrival. */
class RouteSelectedEvent(val selectedData: String, val routeType: Int) : Action

/** The date range the calendar may offer: [start]..[end] and the site's search day count. */
class FlightSearchEvent(val start: Long, val end: Long, val siteSearchCount: Int) : Action

class TabSelectedEvent(val tab: Int) : Action

class TripTypeEvent(val value: Boolean) : Action

class RouteSaleToggleEvent(val value: Boolean) : Action

class PassengerCountEvent(val paxCount: Int) : Action

class ResetSearchEvent : Action

class ClearPassengersEvent : Action

/** [type] is RECENT_SEARCH_NULL, _EMPTY or _EXISTS, matching [result]. */
class RecentSearchStateEvent(val type: String, val result: RecentSearchResult) : Action
