/*
 * Lets the trip list presenter reach the page's header, tab pager and list UI, and hand the page a
 * loading overlay to use.
 */
package app.trip.list.contract

import com.dalrotia.mdp.uikit.pageheader.PageHeader
import com.dalrotia.mdp.uikit.tabviewpager.TabViewPager
import app.core.common.ui.loading.LoadingOverlay

/** What the My trips page gives its presenter: the header, the tabs, the list UI and the overlay. */
interface TripListInterface {
    fun getTabViewPager(): TabViewPager
    fun getTripListUi(): TripListUi
    fun getPageHeader(): PageHeader
    fun setLoadingOverlay(loadingOverlay: LoadingOverlay)
}
