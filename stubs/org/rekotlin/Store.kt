// Stand-in for ReKotlin's org.rekotlin.Store, which no registry serves.
// Own code, written from this app's callers (AppController, EventBus users, presenters), not from the library.
package org.rekotlin

/** Hands an action on (to the next middleware, or to the reducer at the end of the chain). */
typealias DispatchFunction = (Action) -> Unit

/**
 * A middleware gets the store's dispatch and a state getter, and wraps the next dispatch function:
 * `{ dispatch, getState -> { next -> { action -> ...; next(action) } } }`.
 */
typealias Middleware<State> = (DispatchFunction, () -> State?) -> (DispatchFunction) -> DispatchFunction

/**
 * Dispatched once by the constructor when the store is created without a state, so that the reducer
 * builds the initial state (a reducer returns its default state for an action it does not know).
 */
object StoreInit : Action

/**
 * Holds one state tree. [dispatch] runs the action through the middleware and the [reducer], stores the
 * result and tells the subscribers. Single-threaded: call it from one thread (the main thread) only.
 *
 * With [automaticallySkipRepeats] (the default), a subscriber whose selector did not end with
 * `skipRepeats` is told only when its selected value changed (`==`).
 */
class Store<State : StateType> @JvmOverloads constructor(
    private val reducer: (Action, State?) -> State,
    state: State?,
    middleware: List<Middleware<State>> = emptyList(),
    private val automaticallySkipRepeats: Boolean = true
) {
    /**
     * Java's form of the call with defaulted arguments, `new Store(reducer, state, null, false, 12, null)`:
     * bit 4 of [defaultsMask] takes the default middleware (none), bit 8 the default skip-repeats (true).
     */
    constructor(
        reducer: (Action, State?) -> State,
        state: State?,
        middleware: List<Middleware<State>>?,
        automaticallySkipRepeats: Boolean,
        defaultsMask: Int,
        @Suppress("UNUSED_PARAMETER") marker: Any?
    ) : this(
        reducer,
        state,
        if (defaultsMask and 4 != 0 || middleware == null) emptyList() else middleware,
        if (defaultsMask and 8 != 0) true else automaticallySkipRepeats
    )

    private class Entry<State>(val subscriber: StoreSubscriber<*>, val subscription: Subscription<State>)

    private var current: State? = state
    private val entries = ArrayList<Entry<State>>()
    private var reducing = false

    /** The current state tree. */
    val state: State
        @Suppress("UNCHECKED_CAST")
        get() = current as State

    /** The dispatch function with the middleware applied; the last link runs the reducer. */
    private val dispatchFunction: DispatchFunction =
        middleware.reversed().fold({ action: Action -> reduce(action) }) { next, mw ->
            mw({ action -> dispatch(action) }, { current })(next)
        }

    init {
        if (current == null) reduce(StoreInit)
    }

    /** Runs [action] through the middleware and the reducer, then tells the subscribers. */
    fun dispatch(action: Action) {
        dispatchFunction(action)
    }

    private fun reduce(action: Action) {
        // A dispatch from inside the reducer fails here with IllegalStateException, while ReKotlin
        // throws a plain Exception for the same case.
        check(!reducing) { "dispatch($action) called from inside a reducer" }
        val old = current
        reducing = true
        val new = try {
            reducer(action, old)
        } finally {
            reducing = false
        }
        current = new
        // A copy, so that a subscriber may subscribe or unsubscribe from newState.
        for (entry in entries.toList()) {
            if (entries.contains(entry)) entry.subscription.newValues(old, new, old != null)
        }
    }

    /** Subscribes to the whole state. */
    fun subscribe(subscriber: StoreSubscriber<State>) {
        subscribe(subscriber, null)
    }

    /**
     * Subscribes to what [selector] makes of the state (for example `{ it.select { s -> s.slice } }`).
     * A subscriber is registered once: subscribing again replaces its earlier subscription. The current
     * state is delivered at once.
     */
    fun <S> subscribe(subscriber: StoreSubscriber<S>, selector: ((Subscription<State>) -> Subscription<S>)?) {
        unsubscribe(subscriber)
        val original = Subscription<State>()
        @Suppress("UNCHECKED_CAST")
        val selected: Subscription<S> = selector?.invoke(original) ?: (original as Subscription<S>)
        val last = if (automaticallySkipRepeats && !selected.skipsRepeats) selected.skipRepeats() else selected
        last.observe { subscriber.newState(it) }
        entries.add(Entry(subscriber, original))
        val now = current
        if (now != null) original.newValues(null, now, false)
    }

    /** Stops deliveries to [subscriber]; unknown subscribers are ignored. */
    fun <S> unsubscribe(subscriber: StoreSubscriber<S>) {
        entries.removeAll { it.subscriber === subscriber }
    }
}
