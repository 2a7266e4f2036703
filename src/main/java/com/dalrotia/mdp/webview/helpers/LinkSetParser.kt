/*
 * Turns a JSON array of link parts into a set that can be searched.
 */
package com.dalrotia.mdp.webview.helpers

import org.json.JSONArray

/** Reads a link list asset (www/externalLinks.json, www/internalLinks.json): a JSON array of URL parts. */
object LinkSetParser {
    @JvmStatic
    fun parse(json: String): HashSet<String> {
        val links = HashSet<String>()
        val array = JSONArray(json)
        for (i in 0 until array.length()) {
            // Duplicate entries become a single element. Text that is not a JSON array throws
            // JSONException.
            links.add(array.getString(i))
        }
        return links
    }
}
