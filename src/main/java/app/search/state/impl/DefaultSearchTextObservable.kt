/*
 * Implements SearchTextObservable by delegating to DatabaseStore.read; nothing is parsed or cached
 * here.
 */
package app.search.state.impl

import app.search.state.SearchTextObservable
import com.travel.app.base.storage.DatabaseStore

/** Hands the listener the stored recent searches (the JSON under "recent_search_data_key", or null). */
class DefaultSearchTextObservable : SearchTextObservable {
    override fun observeSearchText(listener: (String?) -> Unit) {
        DatabaseStore.read("recent_search_data_key", listener)
    }
}
