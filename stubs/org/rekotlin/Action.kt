// Stand-in for ReKotlin's org.rekotlin.Action, which no registry serves.
// Own code, written from this app's callers (AppReducer and the reducers), not from the library.
package org.rekotlin

/** Marker for anything that can be dispatched to a [Store]. */
interface Action
