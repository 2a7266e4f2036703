/*
 * Turns the boarding pass pager to its first tab with animation; nothing happens once the fragment
 * has no view or pager.
 */
package app.boardingpass.ui2

import app.R
import com.dalrotia.mdp.uikit.tabviewpager.TabViewPager

/** Undoes ScrollAction: the page goes back to the Upcoming tab. */
internal class ResetScrollAction(private val fragment: BoardingPassFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<TabViewPager>(R.id.boardingPassViewPager)?.viewPager?.setCurrentItem(0, true)
    }
}
