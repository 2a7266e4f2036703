/*
 * Shows a tab strip whose tabs are custom views built from a list of TabViewObject. The
 * CustomTabLayout reference is found in onFinishInflate, so setup, refresh and reset need
 * inflation to have finished first. setup rebuilds the tabs and listener, then applies themed
 * colors; refresh and reset pass straight through to the tab layout.
 */
package com.dalrotia.mdp.uikit.tabview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import shared.app.core.data.model.tab.TabViewObject
import app.res.LayoutIds
import app.res.ViewIds
import app.core.common.base.style.ColorParser
import app.common.style.FontUtils
import com.dalrotia.mdp.uikit.tabview.tablayout.CustomTabLayout

class TabView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs){
    lateinit var tabLayout: CustomTabLayout
    /**
     * Holds the list last passed to setup, even an empty one.
     */
    private var tabs: ArrayList<TabViewObject> = ArrayList()

    var onTabSelected: ((tabSelected: TabViewObject) -> Unit)? = null

    init {
                LayoutInflater.from(context).inflate(LayoutIds.tab_view, this, true)
    }

    /**
     * Inflates a tab without attaching it to the container and gives both labels the tabNormalText
     * font. The additional label is shown only when its text is non-empty; otherwise it keeps the
     * visibility set in the layout.
     */
    private fun createTabView(container: CustomTabLayout, tabObject: TabViewObject): View {
        val customTab = LayoutInflater.from(context).inflate(LayoutIds.custom_tab, container, false)
        val titleText = customTab.findViewById<TextView>(ViewIds.tabTitle)

        FontUtils.applyFont(titleText, "tabNormalText", context)

        val additionalText = customTab.findViewById<TextView>(ViewIds.tabAdditionalText)
        FontUtils.applyFont(additionalText, "tabNormalText", context)

        titleText.text = tabObject.title
        if(tabObject.additionalText.isNotEmpty()) {
            additionalText.visibility = View.VISIBLE
            additionalText.text = tabObject.additionalText
        }

        return customTab
    }

    fun refresh(){
        tabLayout.refresh()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        tabLayout = findViewById<CustomTabLayout>(ViewIds.tabViewLayout)
    }

    fun setup(tabList: ArrayList<TabViewObject>) {
        tabs = tabList
        // With an empty list, nothing in the layout is cleared or added.
        if(tabList.isEmpty()) return

        // Cleared first so calling setup again does not append duplicate tabs or a second listener.
        tabLayout.clearTabs()
        tabLayout.clearOnTabSelectedListeners()

        for (tabViewObject in tabList) {
            val tab = findViewById<CustomTabLayout>(ViewIds.tabViewLayout).newTab()
            tab.customView = createTabView(findViewById<CustomTabLayout>(ViewIds.tabViewLayout), tabViewObject)
            // A tab is marked selected only when its object's isSelected is true.
            tab.setSelected(false)
            if (tabViewObject.isSelected) {
                tab.setSelected(true)
            }
            tabLayout.addTab(tab)
        }

        // The listener gets this view and the same list that was used to build the tabs.
        tabLayout.addOnTabSelectedListener(TabSelectListener(this, tabList))

        FontUtils.applyBackground(tabLayout, "tabBg")
        // Only the first tabActiveBorder color sets the indicator, and an empty list leaves the
        // indicator unchanged. Color.parseColor throws IllegalArgumentException if it cannot parse
        // the string.
        val colorList = ColorParser.colors("tabActiveBorder")
        if(colorList.isNotEmpty()) {
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(colorList[0]))
        }
    }

    fun reset(){
        tabLayout.reset()
    }
}
