/*
 * Reacts to navigation state events by their action string: it opens activities and fragments,
 * writes preferences, sends data to a watch or resets stored data. Building the handler registers
 * it on the EventBus and registers a trip-list listener with Broadcaster, so it receives events as
 * soon as it exists. Each event carries a weak activity reference and an optional bundle. Most
 * branches resolve the reference and quietly drop the event when it is gone. Any action that no
 * branch names relaunches MainActivity with the action as its destination.
 */
package com.dalrotia.mercimdp.navigation

import android.app.Activity
import android.content.Intent
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.Broadcaster
import com.dalrotia.mdp.boardingpasspage.boardingpassdetailspage.BoardingPassActivity
import com.dalrotia.mdp.viewProfilePage.ui.ViewProfileActivity
import com.dalrotia.mercimdp.activities.MainActivity
import com.dalrotia.mercimdp.data.watch.WatchSync
import app.base.config.LocalizedStrings
import com.travel.app.base.storage.DatabaseStore
import mdp.core.common.base.data.db.DatabaseCleaner
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import app.core.util.AppVersionUtils
import app.bus.EventBus
import app.bus.register
import mdp.core.common.profile.ProfileRefresher
import mdp.core.common.settings.PreferenceWriter
import mdp.core.common.shared.event.model.StateEvent
import com.dalrotia.mdp.shared.info.AppInfo
import app.home.WebViewLauncher
import app.trips.refresh.TripRetriever
import java.lang.ref.WeakReference
import app.core.common.data.model.button.CustomButton as Destination
import org.jetbrains.anko.browse
import org.jetbrains.anko.intentFor

class NavigationEventHandler : org.rekotlin.StoreSubscriber<StateEvent?> {
    init {
        // Because registration happens in init, every instance is subscribed as soon as it is
        // built, and building a second one registers that one too.
        EventBus.getInstance().register(this, CardAdapter)
        initDefaults()
    }
    private fun initDefaults() {
        // Broadcaster receives TripListBroadcaster.INSTANCE as a function that takes a String.
        Broadcaster.register(TripListBroadcaster.INSTANCE as (String) -> Unit)
    }
    /**
     * Null events are ignored. Otherwise the action is compared with fixed strings in order and
     * only the first match runs; the final else catches everything else.
     */
    override fun newState(event: StateEvent?) {
        if (event != null) {
            val action = event.action
            if ("LANGUAGE_CHANGE" == action) {
                // The stored LANGUAGE value is written back through PreferenceWriter, or the app
                // default when that value is missing or null.
                PreferenceWriter.put("LANGUAGE",
                                     AppPreferences.preferences().getString("LANGUAGE", AppInfo.defaultLanguage())?: AppInfo.defaultLanguage())
            } else if ("BOARDINGPASS" == action) {
                // A missing reference or a collected activity ends the branch without starting
                // anything, and later branches repeat this check.
                val weakActivity = event.activityReference
                if (weakActivity != null) {
                    val activity = weakActivity.get() as Activity?
                    if (activity != null) {
                        val intent = Intent(activity, BoardingPassActivity::class.java)
                        val eventBundle = event.bundle
                        if (eventBundle != null) {
                            // Event extras, when present, reach BoardingPassActivity on the new
                            // intent.
                            intent.putExtras(eventBundle)
                        }
                        activity.startActivity(intent)
                    }
                }
            } else if ("BOARDINGPASSINTERMEDIATE" == action) {
                val weakActivity = event.activityReference
                if (weakActivity != null) {
                    val activity = weakActivity.get()
                    if (activity != null) {
                        // The fragment arguments ask for an animated transaction that is added to
                        // the back stack.
                        val arguments = hashMapOf<String, Any?>("ANIMATE_TRANSACTION" to true, "ADD_TO_BACKSTACK" to true)
                        val eventBundle = event.bundle
                        if (eventBundle != null) {
                            // Extras are merged into the running activity's own intent, not into a
                            // new one.
                            activity.intent.putExtras(eventBundle)
                        }
                        val navigator = FragmentNavigator(activity)
                        // The contains check keeps BackStack from holding BOARDINGPASS-N twice
                        // when this event repeats.
                        if (!BackStack.getBackStack().contains("BOARDINGPASS-N")) {
                            BackStack.getBackStack().add("BOARDINGPASS-N")
                        }
                        // The bundle reaches the fragment both here and through the activity
                        // intent.
                        navigator.showFragment(navigator.getBoardingPassFragment().get(), arguments, event.bundle)
                    }
                }
            } else if ("POSITIVE_RATING" == action) {
                val weakActivity = event.activityReference
                if (weakActivity != null) {
                    val activity = weakActivity.get() as Activity?
                    if (activity != null) {
                        // Only the application context is passed to openStoreLink.
                        val ctx = activity.applicationContext
                        openStoreLink(ctx)
                    }
                }
            } else if ("NEGATIVE_RATING" == action) {
                // Nothing happens unless AppVersionUtils reports the webRedirect config value as
                // enabled; in that case the webRedirectURL value opens in a browser.
                if (AppVersionUtils.isEnabled(LocalizedStrings.ConfigStore.getString("webRedirect"))) {
                    val weakActivity = event.activityReference
                    if (weakActivity != null) {
                        val activity = weakActivity.get()
                        if (activity != null) {
                            activity.browse(LocalizedStrings.ConfigStore.getString("webRedirectURL"))
                        }
                    }
                }
            } else if ("PROFILE_REFRESH" == action) {
                // The activity passed here is null when the reference is absent or already
                // collected.
                ProfileRefresher.getInstance().getProfile().refresh(event.activityReference?.get())
            } else if ("PROFILE" == action) {
                val weakActivity = event.activityReference
                if (weakActivity != null) {
                    val activity = weakActivity.get() as Activity?
                    if (activity != null) {
                        val intent = activity.intentFor<ViewProfileActivity>()
                        // NEW_TASK together with CLEAR_TASK removes the existing task's
                        // activities, so ViewProfileActivity becomes the root and Back does not
                        // return to earlier screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        activity.startActivity(intent)
                    }
                }
            } else if ("DISPATCH_TO_WATCH" == action) {
                val weakActivity = event.activityReference
                if (weakActivity != null) {
                    val activity = weakActivity.get()
                    if (activity != null) {
                        val b = event.bundle
                        if (b != null) {
                            val keys = b.keySet()
                            // Every bundle key is checked. Each recognised key sends its value to
                            // the watch under its own type tag, and unknown keys are skipped, so a
                            // bundle with several recognised keys causes several sends.
                            for (key in keys) {
                                if (key != null) {
                                    when (key) {
                                        "UPDATED_TRIP_LIST" -> {
                                            // The value under each matched key must be a String,
                                            // or the cast throws ClassCastException.
                                            WatchSync.send(activity, b.get("UPDATED_TRIP_LIST") as String, "TYPE_TRIP")
                                        }
                                        "APP_DATA_JSON" -> {
                                            WatchSync.send(activity, b.get("APP_DATA_JSON") as String, "TYPE_APP_DATA_JSON")
                                        }
                                        "labels" -> {
                                            WatchSync.send(activity, b.get("labels") as String, "TYPE_LABELS")
                                        }
                                        "baseParams" -> {
                                            WatchSync.send(activity, b.get("baseParams") as String, "TYPE_BASE_PARAM")
                                        }
                                        "LANGUAGE" -> {
                                            WatchSync.send(activity, b.get("LANGUAGE") as String, "TYPE_LANGUAGE")
                                        }
                                        "siteParams" -> {
                                            WatchSync.send(activity, b.get("siteParams") as String, "TYPE_SITE_PARAM")
                                        }
                                        "errorList" -> {
                                            WatchSync.send(activity, b.get("errorList") as String, "TYPE_ERROR_LIST")
                                        }
                                        else -> {}
                                    }
                                }
                            }
                        }
                    }
                }
            } else if ("SEARCH_PAGE" == action) {
                val weakActivity = event.activityReference
                if (weakActivity != null) {
                    val activity = weakActivity.get()
                    if (activity != null) {
                        val navigator = FragmentNavigator(activity)
                        // The bundle is handed over as the trip for the BOOKFLIGHT destination.
                        navigator.onButtonClick(Destination(destination = "BOOKFLIGHT"), trip = event.bundle)
                    }
                }
            } else if ("RESTART" == action) {
                // The TIME_TABLE read with TimeTableSaver is requested before DatabaseCleaner
                // clears the database.
                DatabaseStore.read("TIME_TABLE", TimeTableSaver)
                with (DatabaseCleaner.getInstance()) {
                    clear()
                }
                val prefs = AppPreferences.preferences()
                val editor = prefs.edit()
                // Setting DB_DATA_IS_PRESENT to false and storedAppVersion to -1 marks the stored
                // data as gone. commit writes both synchronously before the restart callback is
                // registered.
                editor.putBoolean("DB_DATA_IS_PRESENT", false)
                editor.putInt("storedAppVersion", -1)
                editor.commit()
                // RestartAppAction is not called here; it is handed to SearchDataSaver as the
                // callback for the search_data_key read.
                registerSearchCallback(RestartAppAction(event) as () -> Unit)
            } else if ("COUNTRY_CHANGE" == action) {
                val prefs = AppPreferences.preferences()
                // This uses the same fallback as the language branch: the stored COUNTRY_SITE
                // value, or the default country, is written through PreferenceWriter.
                val prevCountry = prefs.getString("COUNTRY_SITE", AppInfo.defaultCountry())
                PreferenceWriter.put("COUNTRY_SITE", ( prevCountry?: AppInfo.defaultCountry()))
            } else if ("TRIP_DETAILS" == action) {
                // The booking (REC_LOC, LAST_NAME) opens in the web view from the url and
                // parameters TripRetriever builds.
                val activity = event.activityReference?.get()
                val bundle = event.bundle
                if (activity != null && bundle != null) {
                    // A missing REC_LOC or LAST_NAME becomes an empty string. WebViewLauncher
                    // holds the activity only weakly and gets null as its first argument.
                    TripRetriever(WeakReference(activity)).retrieveTrip(bundle.getString("REC_LOC", ""), bundle.getString("LAST_NAME", ""), "",
                            WebViewLauncher(null, WeakReference(activity)) as (String?, Map<String, String>?, String?) -> Unit)
                }
            } else {
                val weakActivity = event.activityReference
                if (weakActivity != null) {
                    val activity = weakActivity.get() as Activity?
                    if (activity != null) {
                        // The unmatched action name becomes the intent_key_destination extra, and
                        // the task is cleared so MainActivity starts fresh with it.
                        val intent = activity.intentFor<MainActivity>("intent_key_destination" to event.action)
                        event.bundle?.let { intent.putExtras(it) }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }
    /**
     * Reads search_data_key from DatabaseStore, with SearchDataSaver wrapping the given callback
     * as the reader.
     */
    private fun registerSearchCallback(callback: () -> Unit) {
        DatabaseStore.read("search_data_key", SearchDataSaver(callback) as (String?) -> Unit)
    }
}
