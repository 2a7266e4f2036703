// Stand-in for ReKotlin's org.rekotlin.StateType, which no registry serves.
// Own code, written from this app's callers (the state classes), not from the library.
package org.rekotlin

/** Marker for a state tree (or slice) that a [Store] holds. */
interface StateType
