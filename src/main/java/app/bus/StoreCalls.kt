/*
 * Each extension is a one-line pass-through to the rekotlin Store method with the same meaning and
 * adds no behavior: post and publish both dispatch, register and unregister subscribe and
 * unsubscribe, and state() reads the current state.
 */
package app.bus

import com.dalrotia.mdp.appState.state.AppState
import org.rekotlin.Action
import org.rekotlin.Store
import org.rekotlin.StoreSubscriber
import org.rekotlin.Subscription

// The store calls under the names the Kotlin screens use for them.

fun Store<AppState>.post(action: Action) = dispatch(action)

fun Store<AppState>.publish(action: Action) = dispatch(action)

fun <S> Store<AppState>.register(subscriber: StoreSubscriber<S>, selector: (Subscription<AppState>) -> Subscription<S>) = subscribe(subscriber, selector)

fun <S> Store<AppState>.unregister(subscriber: StoreSubscriber<S>) = unsubscribe(subscriber)

fun Store<AppState>.state(): AppState = state
