/*
 * Forwards trips to the watch: send turns the JSON array into a string and hands it to WatchSync
 * with TYPE_TRIP and the context from AppPreferences; sender is the single shared instance.
 */
package core.common.app.config

import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import com.dalrotia.mercimdp.data.watch.WatchSync
import org.json.JSONArray

/** Sends the trips a booking page confirmed on to the companion watch. */
class ConfigSender private constructor() {

    fun send(trips: JSONArray) {
        WatchSync.send(AppPreferences.context(), trips.toString(), "TYPE_TRIP")
    }

    companion object {
        @JvmField
        val sender = ConfigSender()
    }
}
