// Stand-in for ReKotlin's org.rekotlin.StoreSubscriber, which no registry serves.
// Own code, written from this app's callers (presenters and handlers that implement it), not from the library.
package org.rekotlin

/**
 * Receives a state (or the slice its subscription selects) from a [Store]: once when it subscribes,
 * then after each dispatch that its subscription lets through.
 */
interface StoreSubscriber<S> {
    fun newState(state: S)
}
