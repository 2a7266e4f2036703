package com.dalrotia.mdp.appState.state

import app.mobile.android.home.redux.state.LoadingState
import app.mobile.android.home.redux.state.ProgressState
import app.mobile.android.home.redux.state.RecentSearchState
import app.mobile.android.home.redux.state.ToolbarState
import app.mobile.android.home.redux.state.VisibilityState
import mdp.core.common.shared.event.model.StateEvent
import org.rekotlin.StateType

/**
 * The root state of the one store (app.bus.EventBus): one slice per reducer in app/reducers.
 * appReducer builds a new one for every action; subscribers select the slice they show.
 */
data class AppState(
    val stateEvent: StateEvent?,
    val loadingState: LoadingState?,
    val progressState: ProgressState?,
    val recentSearchState: RecentSearchState?,
    val toolbarState: ToolbarState?,
    val visibilityState: VisibilityState?
) : StateType
