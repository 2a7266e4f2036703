/*
 * Turns the boarding pass pager to the second tab with animation; nothing happens when the
 * fragment has no view.
 */
package app.boardingpass.ui2

import app.R
import com.dalrotia.mdp.uikit.tabviewpager.TabViewPager

/** With no upcoming boarding passes, the page turns to the Past tab. */
internal class ScrollAction(private val fragment: BoardingPassFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<TabViewPager>(R.id.boardingPassViewPager)?.viewPager?.setCurrentItem(1, true)
    }
}
