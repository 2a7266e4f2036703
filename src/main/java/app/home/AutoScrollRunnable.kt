/*
 * Moves a pager one page forward and a list one item forward each time it runs, wrapping each back
 * to the start after its last entry. The pager moves only when a page list is also given, and a
 * null list view is skipped.
 */
package app.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class AutoScrollRunnable(private val pages: List<Any?>?, private val pager: FixedHeightViewPager?,
                                  private val recyclerView: RecyclerView?
) : Runnable {
    override fun run() {
        if (pages != null && pager != null) {
            if (pager.currentItem < pages.size - 1) {
                pager.currentItem = pager.currentItem + 1
            } else {
                pager.currentItem = 0
            }
        }
        recyclerView?.let {
            // The list must use a RecentSearchAdapter and a LinearLayoutManager, or these casts
            // throw.
            val adapter = it.adapter as RecentSearchAdapter
            val layoutManager = it.layoutManager as LinearLayoutManager
            var currentPosition = layoutManager.findFirstVisibleItemPosition()
            val totalItems = adapter.itemCount - 1
            // after the last item, start again from the first one
            if (currentPosition == totalItems) currentPosition = -1
            // Example: with 4 items and item 3 first visible, currentPosition becomes -1 and the
            // pre-increment scrolls to 0. With item 1 visible, it scrolls to 2.
            recyclerView.smoothScrollToPosition(++currentPosition)
        }
    }
}
