/*
 * Root reducer of the store: for every action it builds a new AppState by giving each slice's
 * previous value, or null on the first action, to that slice's own reducer. Two slices go through
 * a local wrapper. The home state runs CardListReducer and then takes recent-search results and
 * push notifications on top. The search page's state takes new search data straight from its
 * events and otherwise falls back to SearchReducer. The overflow buttons have no reducer: a
 * TripsUpdatedEvent replaces them with its trips, and any other action carries them over
 * unchanged.
 */
package com.dalrotia.mdp.appState.reducer

import app.home.events.NotificationShown
import app.home.events.PushNotificationReceived
import app.core.common.data.model.push.PushNotification
import app.home.state.HomeState
import app.home.state.RouteRestriction
import app.reducers.BannerReducer
import app.reducers.DateRangeReducer
import app.reducers.CardListReducer
import app.reducers.ExpiredItemsReducer
import app.reducers.FilterReducer
import app.reducers.HeaderReducer
import app.reducers.ItineraryReducer
import app.reducers.LoadingReducer
import app.reducers.ProgressReducer
import app.reducers.RecentSearchReducer
import app.reducers.ToolbarReducer
import app.reducers.VisibilityReducer
import app.search.events.RecentSearchStateEvent
import app.search.events.SearchDataEvent
import app.search.events.SearchDataUpdateEvent
import app.search.state.SearchReducer
import com.dalrotia.mdp.appState.state.AppState
import core.shared.mobile.features.events.navigation.TripsUpdatedEvent
import org.rekotlin.Action

/**
 * The store's reducer: each slice of [state] goes through its own reducer with [action]. A null
 * state (the store's first action) gives every reducer its default.
 */
fun appReducer(action: Action, state: AppState?): AppState = AppState(
    homeState = homeReducer(action, state?.homeState),
    boardingPassData = ExpiredItemsReducer.reduce(action, state?.boardingPassData),
    routeRestriction = searchReducer(action, state?.routeRestriction),
    stateEvent = FilterReducer.reduce(action, state?.stateEvent),
    bannerState = BannerReducer.reduce(action, state?.bannerState),
    headerState = HeaderReducer.reduce(action, state?.headerState),
    itineraryState = ItineraryReducer.reduce(action, state?.itineraryState),
    loadingState = LoadingReducer.reduce(action, state?.loadingState),
    progressState = ProgressReducer.reduce(action, state?.progressState),
    recentSearchState = RecentSearchReducer.reduce(action, state?.recentSearchState),
    toolbarState = ToolbarReducer.reduce(action, state?.toolbarState),
    visibilityState = VisibilityReducer.reduce(action, state?.visibilityState),
    dateRangeState = DateRangeReducer.reduce(action, state?.dateRangeState),
    overflowButtons = if (action is TripsUpdatedEvent) action.trips else state?.overflowButtons
)

/** The cards and welcome text (CardListReducer), then the search page's recent-search result and the received or shown push. */
private fun homeReducer(action: Action, state: HomeState?): HomeState? {
    // CardListReducer runs first and the copies below work on its result, so a slice it returns as
    // null stays null; these events never create a home state.
    val homeState = CardListReducer.reduce(action, state)
    // A shown notification is replaced by an empty PushNotification rather than null, so once the
    // push is shown, readers of pushNotification get a blank object and not null.
    return when (action) {
        is RecentSearchStateEvent -> homeState?.copy(result = action.result)
        is PushNotificationReceived -> homeState?.copy(pushNotification = action.pushNotification)
        is NotificationShown -> homeState?.copy(pushNotification = PushNotification())
        else -> homeState
    }
}

/**
 * The search page's state: the search it shows, marked changed so that the page binds it, whether
 * the page sent it (SearchDataEvent) or loaded it (SearchDataUpdateEvent); the form's edits and the
 * first state go through SearchReducer.
 */
private fun searchReducer(action: Action, state: RouteRestriction?): RouteRestriction? = when (action) {
    is SearchDataEvent -> RouteRestriction(state?.flag ?: false, action.searchData, true)
    is SearchDataUpdateEvent -> RouteRestriction(state?.flag ?: false, action.searchData, true)
    else -> SearchReducer.reduce(action, state)
}
