/*
 * Subscribes to the boardingPassData slice of the app store between register and unregister. On
 * each new state it updates the Past tab through a weakly held fragment, so a fragment that is
 * gone or detached is skipped rather than kept alive.
 */
package app.boardingpass.service

import app.boardingpass.ui2.PastTripsFragment
import app.bus.EventBus
import app.home.state.BoardingPassData
import org.rekotlin.StoreSubscriber
import redux.models.boardingpass.BoardingPass
import java.lang.ref.WeakReference

/**
 * The Past tab's store subscriber: the past boarding passes go to the callback and the list is
 * shown, or the empty state when there are none.
 */
internal class PastBoardingPassService(private val fragmentRef: WeakReference<PastTripsFragment>) : StoreSubscriber<BoardingPassData?> {
    private var callback: ((List<BoardingPass>) -> Unit)? = null

    fun setCallback(callback: (List<BoardingPass>) -> Unit) {
        this.callback = callback
    }

    fun register() {
        EventBus.getStore().subscribe(this) { it.select { state -> state.boardingPassData } }
    }

    fun unregister() {
        EventBus.getStore().unsubscribe(this)
    }

    override fun newState(state: BoardingPassData?) {
        val fragment = fragmentRef.get() ?: return
        if (!fragment.isAdded) return
        val past = state?.past
        // A null state, a null list and an empty list all show the empty state; otherwise null
        // entries are dropped before the callback, which runs only if setCallback was called.
        if (past.isNullOrEmpty()) {
            fragment.showEmptyState()
        } else {
            fragment.showPastTrips()
            callback?.invoke(past.filterNotNull())
        }
    }
}
