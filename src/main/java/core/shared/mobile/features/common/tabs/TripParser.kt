/*
 * Maps each object of the array, in order, to a CustomButton; missing keys become default values
 * instead of exceptions.
 */
package core.shared.mobile.features.common.tabs

import app.core.common.data.model.button.CustomButton
import org.json.JSONArray

/** Reads the config's customButtons: a JSON array of {id, index, type, title, image, action, data}. */
object TripParser {
    fun parse(array: JSONArray): List<CustomButton> = (0 until array.length()).map { i ->
        val o = array.getJSONObject(i)
        // The arguments are positional, and action comes before image here.
        CustomButton(o.optString("id"), o.optInt("index"), o.optString("type"), o.optString("title"),
            o.optString("action"), o.optString("image"), 0, o.opt("data")?.toString())
    }
}
