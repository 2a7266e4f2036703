/*
 * The format is chosen by a top-level "array" key. If the key is present, the text passes through
 * unchanged. If it is absent, buildAirportsJson rebuilds the text from the route map, so both
 * answers reach the dialog in one shape.
 */
package app.data.source.mapping

import app.search.helpers.buildAirportsJson
import app.search.helpers.toListObjects
import app.search.model.AirportInfo
import com.example.app.reduxAppStore.models.search.AirportItem
import org.json.JSONObject

/**
 * Turns an airport response into the airport list the autocomplete dialog shows,
 * `{"array":[{"code","name"}]}`: an airportList answer is already one, an airportRoutesMap
 * answer (`{"CODE":{"name","code","destinations"}}`) gives its origins.
 */
object AirportParser {
    /**
     * The JSONObject constructor throws JSONException on text that is not a JSON object, so a
     * malformed response fails here instead of passing through.
     */
    fun parse(response: String): String =
        if (JSONObject(response).has("array")) response else buildAirportsJson(response)

    /** The route map's airports of one origin as the autocomplete's items. */
    fun toAirportInfoList(items: List<AirportItem>): ArrayList<AirportInfo> = items.toListObjects()
}
