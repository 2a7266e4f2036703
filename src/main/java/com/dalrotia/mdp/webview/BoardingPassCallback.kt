/*
 * Runs with the stored boarding pass list once it has been read, and merges it with the passes
 * that one page sent. samePass decides which stored entry a new pass replaces, and the merged
 * result is written back to the database before the ClearEvent is dispatched.
 */
package com.dalrotia.mdp.webview

import app.bus.EventBus
import app.mobile.android.home.redux.actions.ClearEvent
import com.travel.app.base.storage.DatabaseStore
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * Adds the boarding passes a check-in page sent ([mbpData]: one pass or a JSON array of them) to
 * the stored list (DB_SSCI_BOARDINGPASS, a JSON array). A new pass replaces the stored one of the
 * same passenger on the same flight. The merged list is kept in [stored], shared by the passes of one
 * page, and the next pass merges into it: what it reads back may not hold the pass sent just before.
 * The boarding pass data is then marked not loaded, so the Boarding passes tab reads the list again.
 */
internal class BoardingPassCallback(private val stored: Ref.ObjectRef<String?>, private val mbpData: String) : (String?) -> Unit {

    override fun invoke(storedJson: String?) {
        // Once a pass of this page has been merged, stored.element is set and takes priority.
        // Before that, the database value passed in is used.
        val last = stored.element ?: storedJson
        // Text starting with "[" after trimming is read as an array. Anything else is read as a
        // single object and wrapped in a one-element array. Malformed text throws JSONException.
        val newPasses = if (mbpData.trim().startsWith("[")) JSONArray(mbpData) else JSONArray().put(JSONObject(mbpData))
        val passes = if (last.isNullOrEmpty()) JSONArray() else JSONArray(last)
        val merged = JSONArray()
        for (i in 0 until passes.length()) {
            val pass = passes.getJSONObject(i)
            // A stored pass is kept only if no new pass matches it. For stored [A, B] and new
            // [A2], where A2 matches A, the result is [B, A2]. New passes always go to the end.
            if ((0 until newPasses.length()).none { samePass(pass, newPasses.getJSONObject(it)) }) {
                merged.put(pass)
            }
        }
        for (i in 0 until newPasses.length()) {
            merged.put(newPasses.getJSONObject(i))
        }
        stored.element = merged.toString()
        DatabaseStore.write("DB_SSCI_BOARDINGPASS", stored.element, null)
        EventBus.get().dispatch(ClearEvent())
    }

    private fun samePass(a: JSONObject, b: JSONObject): Boolean =
        listOf("pnr", "flightNumber", "departureDate", "firstName", "lastName").all { a.optString(it) == b.optString(it) }
}
