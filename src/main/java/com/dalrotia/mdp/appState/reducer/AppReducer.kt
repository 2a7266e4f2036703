package com.dalrotia.mdp.appState.reducer

import app.reducers.FilterReducer
import app.reducers.LoadingReducer
import app.reducers.ProgressReducer
import app.reducers.RecentSearchReducer
import app.reducers.ToolbarReducer
import app.reducers.VisibilityReducer
import com.dalrotia.mdp.appState.state.AppState
import org.rekotlin.Action

/**
 * The store's reducer: each slice of [state] goes through its own reducer with [action]. A null
 * state (the store's first action) gives every reducer its default.
 */
fun appReducer(action: Action, state: AppState?): AppState = AppState(
    stateEvent = FilterReducer.reduce(action, state?.stateEvent),
    loadingState = LoadingReducer.reduce(action, state?.loadingState),
    progressState = ProgressReducer.reduce(action, state?.progressState),
    recentSearchState = RecentSearchReducer.reduce(action, state?.recentSearchState),
    toolbarState = ToolbarReducer.reduce(action, state?.toolbarState),
    visibilityState = VisibilityReducer.reduce(action, state?.visibilityState)
)
