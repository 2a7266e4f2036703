/*
 * Lays out tab views side by side in one LinearLayout strip inside a horizontal scroll view, draws
 * a line under the selected tab and can keep the selection in step with a ViewPager. Every
 * selection, whether from a click, select(), refresh() or the pager, goes through selectTab.
 * selectTab updates the old and new tab, moves the indicator, scrolls the tab to the centre, moves
 * the pager and then notifies the listeners. Tabs are made with newTab, given a customView and
 * then passed to addTab, which reads the view once. Once a pager is attached, its page and adapter
 * changes flow back in through PageListener and refresh.
 */
package com.dalrotia.mdp.uikit.tabview.tablayout

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.database.DataSetObserver

/**
 * Scrollable row of tabs with custom views and a sliding indicator under the selected one. The
 * tabs sit in one TabIndicator strip, the only child of this view.
 */
class CustomTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val tabs = ArrayList<Tab>()
    private val listeners = ArrayList<TabSelectionListener>()
    /**
     * Holds every tab view in tab order, so child i of the strip is the view of tabs[i].
     */
    private val indicator = TabIndicator(context)
    private val scroller = TabScroller()
    private var selectedTab: Tab? = null
    private var viewPager: ViewPager? = null
    private var pageListener: PageListener? = null
    private var adapterObserver: DataSetObserver? = null

    init {
        isHorizontalScrollBarEnabled = false
        // Makes the strip at least as wide as the viewport, so a few tabs share the full width
        // through their weights.
        isFillViewport = true
        addView(indicator, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    val selectedTabPosition: Int
        get() = selectedTab?.position ?: -1

    val tabCount: Int
        get() = tabs.size

    fun newTab(): Tab = Tab(this)

    /**
     * The first tab, or a later one marked selected before it is added, becomes the selected tab
     * (without telling the listeners).
     */
    fun addTab(tab: Tab) {
        // The position is the list size before adding, so the third tab added gets 2.
        tab.position = tabs.size
        tabs.add(tab)
        // The customView is read only here: setting it after addTab changes nothing shown, and a
        // tab without one gets an empty View.
        val view = tab.customView ?: View(context)
        view.setOnClickListener { tab.select() }
        indicator.addView(view, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        tab.view = view
        // Calls selectTab with notify false, so listeners hear of no selection made by adding.
        if (tab.selected || selectedTab == null) selectTab(tab, false)
    }

    fun clearTabs() {
        indicator.removeAllViews()
        tabs.clear()
        selectedTab = null
        // Edges of -1 make onDraw skip the line. Listeners and the pager link stay as they are.
        indicator.setIndicatorPosition(-1, -1)
    }

    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    fun addOnTabSelectedListener(listener: TabSelectionListener) {
        // A listener already present is not added twice, so it is called once per event.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun clearOnTabSelectedListeners() = listeners.clear()

    fun setSelectedTabIndicatorColor(color: Int) {
        indicator.setColor(color)
    }

    /**
     * Follows the pager's current page again and redraws the indicator under the selected tab.
     */
    fun refresh() {
        val pager = viewPager
        // Example: the pager is on page 2 and tab 0 is selected, so tab 2 is selected and
        // listeners are told. If that page has no tab, nothing happens.
        if (pager != null && pager.currentItem != selectedTabPosition) {
            getTabAt(pager.currentItem)?.select()
        } else {
            // Without a pager, or when already in step, the line is only snapped back under the
            // selected tab without animation.
            selectedTab?.let { indicator.moveTo(it.position, false) }
        }
    }

    /**
     * Back to the first tab, with the strip scrolled to its start.
     */
    fun reset() {
        // Stops a running scroll animation first, so it does not move the strip away again after
        // scrollTo.
        scroller.stop()
        scrollTo(0, 0)
        // If the first tab is already selected, listeners get onTabReselected.
        getTabAt(0)?.select()
    }

    fun setupWithViewPager(pager: ViewPager?, autoRefresh: Boolean = true) {
        val oldPager = viewPager
        // The old pager loses this layout's listener and observer before the new pager is stored,
        // so a replaced pager no longer drives selection.
        pageListener?.let { oldPager?.removeOnPageChangeListener(it) }
        adapterObserver?.let { oldPager?.adapter?.unregisterDataSetObserver(it) }
        pageListener = null
        adapterObserver = null
        viewPager = pager
        // Passing null only detaches.
        if (pager == null) return
        val listener = PageListener(this)
        pager.addOnPageChangeListener(listener)
        pageListener = listener
        val adapter: PagerAdapter? = pager.adapter
        // Without autoRefresh or an adapter, adapter changes are not followed, and refresh must be
        // called by hand.
        if (autoRefresh && adapter != null) {
            val observer = object : DataSetObserver() {
                override fun onChanged() = refresh()
            }
            adapter.registerDataSetObserver(observer)
            adapterObserver = observer
        }
        // Brings the selected tab in line with the pager's current page at once.
        refresh()
    }

    internal fun selectTab(tab: Tab, notify: Boolean = true) {
        val current = selectedTab
        if (current === tab) {
            // The listener list is copied first, so a listener may add or clear listeners while
            // being called.
            if (notify) listeners.toList().forEach { it.onTabReselected(tab) }
            return
        }
        if (current != null) {
            current.selected = false
            current.view?.isSelected = false
            if (notify) listeners.toList().forEach { it.onTabUnselected(current) }
        }
        // selectedTab is stored before the pager moves, so PageListener finds this tab already
        // selected and does not select it again.
        selectedTab = tab
        tab.selected = true
        tab.view?.isSelected = true
        indicator.moveTo(tab.position, true)
        scroller.scrollToTab(tab.position)
        val pager = viewPager
        // The pager moves only to pages its adapter has; with 3 pages, selecting tab 4 leaves the
        // pager where it is.
        if (pager != null && pager.currentItem != tab.position && tab.position < (pager.adapter?.count ?: 0)) {
            pager.currentItem = tab.position
        }
        if (notify) listeners.toList().forEach { it.onTabSelected(tab) }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Tab edges are known only after layout, so the line is snapped here; a running slide is
        // left to finish.
        selectedTab?.let { if (!indicator.isAnimating) indicator.moveTo(it.position, false) }
    }

    class Tab internal constructor(private val parent: CustomTabLayout) {
        var customView: View? = null
        /**
         * -1 until addTab sets it; only this layout changes it.
         */
        var position: Int = -1
            internal set
        internal var selected = false
        internal var view: View? = null

        /**
         * Only marks the tab. addTab reads the mark, so a tab marked before it is added becomes
         * the selected one.
         */
        fun setSelected(selected: Boolean) {
            this.selected = selected
            view?.isSelected = selected
        }

        /**
         * Answers from the layout's selectedTab, not from the selected flag.
         */
        fun isSelected(): Boolean = parent.selectedTab === this

        fun select() {
            parent.selectTab(this)
        }
    }

    interface TabSelectionListener {
        fun onTabSelected(tab: Tab)
        fun onTabUnselected(tab: Tab)
        fun onTabReselected(tab: Tab)
    }

    /**
     * The strip holding the tab views; draws the indicator line between indicatorLeft and
     * indicatorRight along its bottom edge.
     */
    inner class TabIndicator(context: Context) : LinearLayout(context) {
        private val paint = Paint()
        /**
         * Three density-independent pixels, for example 6 px on a screen with density 2.
         */
        private var indicatorHeight = (3 * context.resources.displayMetrics.density).toInt()
        var indicatorLeft = -1
            private set
        var indicatorRight = -1
            private set
        private var animator: ValueAnimator? = null
        val isAnimating: Boolean
            get() = animator?.isRunning == true

        init {
            orientation = HORIZONTAL
            // LinearLayout skips onDraw by default; this makes the line draw.
            setWillNotDraw(false)
        }

        fun setColor(color: Int) {
            paint.color = color
            invalidate()
        }

        fun setIndicatorPosition(left: Int, right: Int) {
            if (left != indicatorLeft || right != indicatorRight) {
                indicatorLeft = left
                indicatorRight = right
                invalidate()
            }
        }

        /**
         * Slides from the current edges to the tab's edges; before the first layout, or with no
         * drawn indicator yet, it jumps there.
         */
        fun moveTo(position: Int, animate: Boolean) {
            // With no child at that position, such as -1 after clearTabs, the line stays as it is.
            val child = getChildAt(position) ?: return
            // Cancelling first keeps an older slide from writing edges after the new move.
            animator?.cancel()
            // An indicatorLeft below 0 means no line is drawn yet, so there is nothing to slide
            // from.
            if (!animate || child.width == 0 || indicatorLeft < 0) {
                setIndicatorPosition(child.left, child.right)
                return
            }
            val anim = ValueAnimator()
            anim.interpolator = TabInterpolators.INSTANCE.fastOutSlowInInterpolator
            anim.duration = 300
            anim.setFloatValues(0f, 1f)
            anim.addUpdateListener(
                IndicatorAnimatorListener(this, position, indicatorLeft, child.left, indicatorRight, child.right, 0)
            )
            animator = anim
            anim.start()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // Draws a rect over the bottom indicatorHeight pixels, and nothing when the edges are
            // unset or empty.
            if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
                canvas.drawRect(
                    indicatorLeft.toFloat(), (height - indicatorHeight).toFloat(),
                    indicatorRight.toFloat(), height.toFloat(), paint
                )
            }
        }
    }

    /**
     * Scrolls the strip so the selected tab is centred. animateScroll runs `mode` stages, each
     * going back the way the previous one came (see TabScrollAnimationListener).
     */
    inner class TabScroller {
        var isScrolling = false
        var animator: ValueAnimator? = null

        fun scrollToTab(position: Int) {
            val child = indicator.getChildAt(position) ?: return
            // Centres the tab: left 400, width 200 and viewport width 300 give 400 + 100 - 150 =
            // 350. The first tabs clamp at 0.
            val target = Math.max(0, child.left + child.width / 2 - width / 2)
            // Before layout, or when the strip is already there, it jumps without animation.
            if (width == 0 || target == scrollX) {
                scrollTo(target, 0)
                return
            }
            stop()
            isScrolling = true
            // A single stage from the current scrollX to target.
            animateScroll(scrollX, 1, target, position, scrollX, 0)
        }

        fun stop() {
            animator?.cancel()
            animator = null
            isScrolling = false
        }

        fun animateScroll(startOffset: Int, mode: Int, endOffset: Int, selectedTab: Int, fromScrollOffset: Int, stage: Int) {
            // Stages count from 0; once stage reaches mode, all stages are done and the scroller
            // is idle.
            if (stage >= mode) {
                animator = null
                isScrolling = false
                return
            }
            val anim = ValueAnimator.ofInt(startOffset, endOffset)
            anim.interpolator = TabInterpolators.INSTANCE.linearInterpolator
            anim.duration = 300
            anim.addUpdateListener(TabScrollUpdateListener(this@CustomTabLayout))
            anim.addListener(TabScrollAnimationListener(this, fromScrollOffset, startOffset, endOffset, selectedTab, mode, stage))
            animator = anim
            anim.start()
        }
    }

    private class PageListener(private val layout: CustomTabLayout) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            val tab = layout.getTabAt(position)
            // When a tab click moved the pager, that tab is already selected, so this neither
            // selects it again nor reports a reselection.
            if (tab != null && layout.selectedTab !== tab) tab.select()
        }
    }

    companion object {
        /**
         * Java form of the Kotlin default call: bit 2 of mask leaves autoRefresh at its default,
         * true.
         */
        @JvmStatic
        fun setupWithViewPager(tabLayout: CustomTabLayout, pager: ViewPager?, autoRefresh: Boolean, mask: Int, marker: Any?) {
            // The other bits of mask and the marker are not used.
            tabLayout.setupWithViewPager(pager, if (mask and 2 != 0) true else autoRefresh)
        }
    }
}
