/*
 * Inflates the header layout into itself as a vertical stack and exposes the back arrow and title
 * views for pages to set up.
 */
package com.dalrotia.mdp.uikit.pageheaderlarge

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrotia.mdp.uikit.R

/**
 * Tall page header: a back arrow (hidden until a page shows it) above a large title.
 */
class PageHeaderLarge @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val pageBack: ImageView
    val pageTitle: TextView

    init {
        // Stacks the inflated children top to bottom.
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_page_header_large, this, true)
        pageBack = requireViewById<ImageView>(R.id.page_back)
        pageTitle = requireViewById<TextView>(R.id.page_header_large_title)
    }
}
