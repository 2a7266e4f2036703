/*
 * A stateless function object. It narrows a subscription over the whole AppState to one over its
 * stateEvent field, which may be null.
 */
package com.dalrotia.mercimdp.navigation

import com.dalrotia.mdp.appState.state.AppState
import mdp.core.common.shared.event.model.StateEvent
import org.rekotlin.Subscription

/** Selects the navigation event of the app state for NavigationEventHandler. */
internal object CardAdapter : (Subscription<AppState>) -> Subscription<StateEvent?> {
    override fun invoke(subscription: Subscription<AppState>) = subscription.select { it.stateEvent }
}
