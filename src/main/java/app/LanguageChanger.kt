/*
 * Changes the app's language in an order that matters: the language is stored first, so the store
 * event and the restart that follow already see the new value. The synchronous path restarts from
 * the given activity. The async path moves only the storing off the main thread and leaves the
 * restart to the caller's callback.
 */
package app

import androidx.appcompat.app.AppCompatActivity
import app.bus.EventBus
import app.mobile.android.home.redux.actions.NavigateEvent
import com.dalrotia.mdp.shared.info.AppInfo
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import reload.AppReloader
import java.lang.ref.WeakReference

/**
 * Switches the app's language: stores it (LANGUAGE), tells the store (LANGUAGE_CHANGE) and
 * restarts the app, which loads the config of the new language.
 */
object LanguageChanger {
    @JvmStatic
    fun changeLanguage(language: String, activity: AppCompatActivity) {
        AppInfo.setLanguage(language)
        EventBus.getStore().dispatch(NavigateEvent("LANGUAGE_CHANGE", "LANGUAGE_CHANGE"))
        AppReloader.reload(activity)
    }

    /**
     * Stores the language off the main thread; back on it, tells the store and hands [callback]
     * the activity (null once it is gone), which restarts the app.
     */
    @JvmStatic
    fun changeLanguageAsync(
        language: String,
        activityReference: WeakReference<AppCompatActivity>,
        callback: (AppCompatActivity?) -> Unit
    ) {
        activityReference.doAsync {
            AppInfo.setLanguage(language)
            uiThread {
                // Dispatched only after the background write has finished, so the event never runs
                // ahead of the stored language.
                EventBus.getStore().dispatch(NavigateEvent("LANGUAGE_CHANGE", "LANGUAGE_CHANGE"))
                callback(it.get())
            }
        }
    }
}
