/*
 * Connects the global store's toolbar state to a profile screen held weakly. subscribe and
 * unsubscribe bracket the store updates, and newState shows and hides the screen's loading. A
 * refresh that has finished triggers fetchProfile, which reads the stored profiles and hands them
 * to the screen.
 */
package app.ui.profile

import android.content.Context
import app.bus.EventBus
import app.mobile.android.home.redux.state.ToolbarState
import app.model.data.passenger.Passenger
import com.dalrotia.mdp.viewProfilePage.ui.ViewProfileActivity
import com.google.gson.Gson
import com.travel.app.base.storage.DatabaseStore
import org.rekotlin.StoreSubscriber
import java.lang.ref.WeakReference

/**
 * The profile screen's data: fetchProfile reads the stored profiles (DB_USERPROFILES) into the
 * screen; while subscribed, a profile refresh shows the screen's loading and, once done, is
 * fetched again. Nothing happens once the screen is gone.
 */
class ProfileService(private val activityRef: WeakReference<Context>) : StoreSubscriber<ToolbarState?> {
    private val activity get() = activityRef.get() as ViewProfileActivity?
    private var refreshing = false

    fun subscribe() {
        // The selector passes only the toolbarState slice of the store's state, so newState
        // receives only that slice.
        EventBus.getStore().subscribe(this) { it.select { state -> state.toolbarState } }
    }

    fun unsubscribe() {
        EventBus.getStore().unsubscribe(this)
    }

    /** An empty or missing list leaves the screen as it is. */
    fun fetchProfile() {
        DatabaseStore.read("DB_USERPROFILES") { json ->
            val passengers = Gson().fromJson(json ?: "[]", Array<Passenger>::class.java)
            if (passengers.isNotEmpty()) activity?.loadPassengers(passengers.toList())
        }
    }

    override fun newState(state: ToolbarState?) {
        if (state == null) return
        // The refreshing flag makes a fetch happen only when loading goes from true to false.
        // States true then false give one fetch, while a false state on its own gives none.
        if (state.isLoading) {
            refreshing = true
            activity?.showLoading()
        } else {
            activity?.hideLoading()
            if (refreshing) fetchProfile()
            refreshing = false
        }
    }
}
