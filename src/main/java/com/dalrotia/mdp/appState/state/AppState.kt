package com.dalrotia.mdp.appState.state

import app.core.common.data.model.button.CustomButton
import app.home.state.BoardingPassData
import app.home.state.HomeState
import app.home.state.RouteRestriction
import app.mobile.android.home.redux.state.BannerState
import app.mobile.android.home.redux.state.HeaderState
import app.mobile.android.home.redux.state.ItineraryState
import app.mobile.android.home.redux.state.LoadingState
import app.mobile.android.home.redux.state.ProgressState
import app.mobile.android.home.redux.state.RecentSearchState
import app.mobile.android.home.redux.state.ToolbarState
import app.mobile.android.home.redux.state.VisibilityState
import app.mobile.android.home.redux.state.DateRangeState
import mdp.core.common.shared.event.model.StateEvent
import org.rekotlin.StateType

/**
 * The root state of the one store (app.bus.EventBus): one slice per reducer in app/reducers, and
 * the search page's state (routeRestriction), and the bottom bar's overflow buttons (the More page's).
 * appReducer builds a new one for every action; subscribers select the slice they show.
 */
data class AppState(
    val homeState: HomeState?,
    val boardingPassData: BoardingPassData?,
    val routeRestriction: RouteRestriction?,
    val stateEvent: StateEvent?,
    val bannerState: BannerState?,
    val headerState: HeaderState?,
    val itineraryState: ItineraryState?,
    val loadingState: LoadingState?,
    val progressState: ProgressState?,
    val recentSearchState: RecentSearchState?,
    val toolbarState: ToolbarState?,
    val visibilityState: VisibilityState?,
    val dateRangeState: DateRangeState? = null,
    val overflowButtons: List<CustomButton>? = null
) : StateType
