/*
 * Narrows the AppState subscription to the header slice and wraps each header that is passed on in
 * a HomeState for the controller.
 */
package com.dalrotia.mdp.webview

import com.dalrotia.mdp.appState.state.AppState
import core.common.app.feature.screen.states.HomeState
import org.rekotlin.Subscription

/**
 * Selects the page header for WebViewController. The header slice is null after any other action,
 * so a null header does not reach the controller (only the first delivery can be empty).
 */
object WebViewStateSelector : (Subscription<AppState>) -> Subscription<HomeState> {
    override fun invoke(subscription: Subscription<AppState>): Subscription<HomeState> =
        subscription.select { it.headerState }
            .skipRepeats { old, new -> new == null || new == old }
            .select { HomeState(it) }
}
