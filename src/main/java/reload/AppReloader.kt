/*
 * Dispatches to the shared store with source SETTINGS. The activity travels in a WeakReference, so
 * the pending event does not keep it alive.
 */
package reload

import androidx.appcompat.app.AppCompatActivity
import app.bus.EventBus
import app.mobile.android.home.redux.actions.NavigateEvent
import java.lang.ref.WeakReference

/** Restarts the app from the launch screen (NavigateEvent RESTART), which loads the config anew. */
object AppReloader {
    @JvmStatic
    fun reload(activity: AppCompatActivity) {
        EventBus.getStore().dispatch(NavigateEvent("SETTINGS", "RESTART", WeakReference(activity)))
    }
}
