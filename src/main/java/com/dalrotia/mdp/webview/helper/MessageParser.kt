/*
 * Turns a page's open request into an action name and an optional Bundle of string parameters.
 */
package com.dalrotia.mdp.webview.helper

import android.os.Bundle
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads what a page asks the app to open: {"action": "...", "params": {"key": "value", ...}}, or
 * just the action's name. The params become the event's bundle (null when there are none).
 */
object MessageParser {
    fun parse(data: String): Pair<String, Bundle?> {
        val json = try {
            JSONObject(data)
        } catch (e: JSONException) {
            // Text that is not a JSON object is taken as the action name itself, for example
            // "HOME" gives ("HOME", null).
            return Pair(data, null)
        }
        // Without a params object the bundle is null. A missing action becomes "".
        val params = json.optJSONObject("params") ?: return Pair(json.optString("action"), null)
        val bundle = Bundle()
        for (key in params.keys()) {
            // Every value is stored as a string, and getString turns numbers and booleans into
            // text.
            bundle.putString(key, params.getString(key))
        }
        return Pair(json.optString("action"), bundle)
    }
}
