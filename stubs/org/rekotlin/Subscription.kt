// Stand-in for ReKotlin's org.rekotlin.Subscription, which no registry serves.
// Own code, written from this app's callers (the selector lambdas passed to Store.subscribe), not from the library.
package org.rekotlin

/**
 * One step of a subscription pipeline. The store feeds the first step with (previous state, new state)
 * pairs; [select] maps both values to a slice, [skipRepeats] drops a pair whose values count as a repeat.
 * The last step of the pipeline delivers the new value to the subscriber.
 *
 * Each step forwards to at most one next step: call [select] / [skipRepeats] once per step, chaining the
 * results, as in `it.select { s -> s.slice }.skipRepeats()`.
 */
class Subscription<T> internal constructor() {

    private var next: ((old: T?, new: T, hasOld: Boolean) -> Unit)? = null

    /** True when this step is the output of a [skipRepeats] call. */
    internal var skipsRepeats: Boolean = false
        private set

    /**
     * Feeds a value to this step. [hasOld] is false for the first delivery (when the subscriber has just
     * subscribed), in which case [old] is meaningless and the value always passes.
     */
    internal fun newValues(old: T?, new: T, hasOld: Boolean) {
        next?.invoke(old, new, hasOld)
    }

    /** Ends the pipeline: every value that reaches this step is handed to [sink]. */
    internal fun observe(sink: (T) -> Unit) {
        next = { _, new, _ -> sink(new) }
    }

    /** A step carrying `selector(value)` for every value that reaches this one. */
    fun <U> select(selector: (T) -> U): Subscription<U> {
        val child = Subscription<U>()
        next = { old, new, hasOld ->
            @Suppress("UNCHECKED_CAST")
            val oldSlice: U? = if (hasOld) selector(old as T) else null
            child.newValues(oldSlice, selector(new), hasOld)
        }
        return child
    }

    /** A step that drops a value when `isRepeat(previous, value)` is true. */
    fun skipRepeats(isRepeat: (oldState: T, newState: T) -> Boolean): Subscription<T> {
        val child = Subscription<T>()
        child.skipsRepeats = true
        next = { old, new, hasOld ->
            @Suppress("UNCHECKED_CAST")
            if (!hasOld || !isRepeat(old as T, new)) child.newValues(old, new, hasOld)
        }
        return child
    }

    /** A step that drops a value equal (`==`) to the previous one. */
    fun skipRepeats(): Subscription<T> = skipRepeats { oldState, newState -> oldState == newState }
}
