/*
 * Keeps a map from selection type to airport code: setRouteSelection, or its alias track, fills
 * it, reset empties it, and the getters read types 4 and 5. parseRestrictions does not touch that
 * map; it turns the airportRoutesMap text into airports plus, per origin key, their route items.
 */
package app.search.state.booking

import app.search.model.AirportInfo
import com.example.app.reduxAppStore.models.search.AirportItem
import org.json.JSONObject

/**
 * The airports chosen on the search page, each kept as the part before '#' of its "CODE#Name"
 * selection (4 = departure, 5 = arrival), and the parser of the route restrictions
 * ("airportRoutesMap").
 */
class BookingState {
    /**
     * Any int key is stored, but only 4 and 5 are read back; a plain HashMap, with no
     * synchronization.
     */
    private val selections = HashMap<Int, String>()

    fun getOrigin(): Any? = selections[4]

    fun getDestination(): Any? = selections[5]

    fun setRouteSelection(type: Int, selectedData: String) {
        // Keeps the text before the first '#', so "LHR#London" gives "LHR". Text with no '#' is
        // kept whole, and a later call for the same type replaces the entry.
        selections[type] = selectedData.split("#")[0]
    }

    fun track(type: Int, selectedData: String) = setRouteSelection(type, selectedData)

    fun reset() {
        selections.clear()
    }

    /** True when the code is a chosen airport, not empty and not the "select" placeholder. */
    fun hasAirport(code: String, select: String): Boolean = code.isNotEmpty() && code != select

    /**
     * `{"LHR": {"name", "code", "active", "destinations": [{"name", "code", "destination",
     * "startDate", "endDate"}]}}` gives every origin airport and, by origin code, its routes.
     */
    fun parseRestrictions(json: String): Pair<List<AirportInfo>, Map<String, List<AirportItem>>> {
        // Throws JSONException when the text is not a JSON object; every value must be an object
        // too, or getJSONObject throws.
        val root = JSONObject(json)
        val airports = ArrayList<AirportInfo>()
        // LinkedHashMap keeps the keys in the order the parser returns them.
        val routes = LinkedHashMap<String, List<AirportItem>>()
        for (key in root.keys()) {
            val entry = root.getJSONObject(key)
            val airport = AirportInfo()
            airport.name = entry.optString("name")
            // A missing code falls back to the map key, a missing active counts as active, and a
            // missing name becomes the empty string.
            airport.code = entry.optString("code", key)
            airport.isActive = entry.optBoolean("active", true)
            airports.add(airport)
            val destinations = entry.optJSONArray("destinations")
            val items = ArrayList<AirportItem>()
            // With no destinations array the loop runs zero times, and an empty list is still
            // stored under the key.
            for (i in 0 until (destinations?.length() ?: 0)) {
                val item = destinations!!.getJSONObject(i)
                // The dates stay null when absent; getLong throws when a date is present but not
                // numeric.
                items.add(AirportItem(item.optString("name"), item.optString("code"), item.optString("destination"),
                    if (item.has("startDate")) item.getLong("startDate") else null,
                    if (item.has("endDate")) item.getLong("endDate") else null))
            }
            routes[key] = items
        }
        return Pair(airports, routes)
    }
}
