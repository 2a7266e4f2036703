/*
 * Runs as the callback of a read of the stored list, then writes the updated list back under the
 * same key with no completion callback.
 */
package app.search.helpers

import com.example.app.reduxAppStore.models.search.SearchData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.travel.app.base.storage.DatabaseStore

/**
 * Gets the stored recent searches (a JSON list under "recent_search_data_key") and stores them
 * again with this search first: a matching older entry is replaced, and the list keeps at most
 * maxSearches entries.
 */
class SaveRecentSearchCallback(private val searchData: SearchData, private val maxSearches: Int) : (String?) -> Unit {
    override fun invoke(recentSearchesJson: String?) {
        val type = object : TypeToken<ArrayList<SearchData>>() {}.type
        val searches: ArrayList<SearchData> =
            if (recentSearchesJson.isNullOrEmpty()) ArrayList() else Gson().fromJson(recentSearchesJson, type)
        // When replaceMatchingSearch reports a match, every entry with the same id is removed, so
        // the new search appears only once.
        if (replaceMatchingSearch(searches, searchData)) {
            searches.removeAll { it.id == searchData.id }
        }
        searches.add(0, searchData)
        // Entries are removed from the end, where the oldest are. For example, with maxSearches 5,
        // five stored entries and no match, the list grows to six and then loses its last entry; a
        // maxSearches of 0 or less empties the list.
        while (searches.size > maxSearches) {
            searches.removeAt(searches.size - 1)
        }
        DatabaseStore.write("recent_search_data_key", Gson().toJson(searches), null)
    }
}
