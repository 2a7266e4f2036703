/*
 * Serves as the (String?) -> Unit callback of a stored-value read. It hands the JSON, the page
 * resources and setCalendarFlag to parseSearchData, then passes the SearchData it returns to
 * onSearchDataInitialized.
 */
package app.search.helpers

import com.example.app.reduxAppStore.models.search.SearchData
import com.example.app.reduxAppStore.models.search.SearchPageRes

/**
 * Gets the stored search (JSON under "search_data_key", or null) and hands on the search to show:
 * the stored one brought up to date, or a default one.
 */
class LoadSearchDataCallback(
    private val onSearchDataInitialized: (SearchData) -> Unit,
    private val res: SearchPageRes,
    private val setCalendarFlag: Boolean
) : (String?) -> Unit {
    override fun invoke(searchDataJson: String?) {
        onSearchDataInitialized(parseSearchData(searchDataJson, res, setCalendarFlag))
    }
}
