/*
 * Implements CabinSelectionSource: each observed search is serialized whole with a new Gson and
 * written through DatabaseStore.
 */
package app.search.state.impl

import app.search.state.CabinSelectionSource
import com.example.app.reduxAppStore.models.search.SearchData
import com.google.gson.Gson
import com.travel.app.base.storage.DatabaseStore

/** Stores the search shown on the page as JSON under "search_data_key", for the next visit. */
class DefaultCabinSelectionSource : CabinSelectionSource {
    override fun observeCabinSelection(searchData: SearchData) {
        DatabaseStore.write("search_data_key", Gson().toJson(searchData), null)
    }
}
