package app.home.state

import com.example.app.reduxAppStore.models.search.SearchData

/**
 * The search page's slice of the app state: the route-sale flag, the search being edited and
 * whether the last action changed it.
 */
data class RouteRestriction(
    val flag: Boolean = false,
    val searchData: SearchData? = null,
    val isSearchDataChanged: Boolean = false
)
