/*
 * Vertical LinearLayout that inflates the empty-state layout into itself and exposes the icon,
 * heading and text views for each list screen to fill.
 */
package com.dalrotia.mdp.uiKitCommon.emptyview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrotia.mdp.uikit.R

/**
 * The "nothing here" block of a list: an icon, a heading and a line of text.
 */
class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val emptyIcon: ImageView
    val emptyHeadingText: TextView
    val emptyContentText: TextView

    init {
        orientation = VERTICAL
        // With attachToRoot true the layout's views go inside this view; the lookups after it
        // throw IllegalArgumentException when an id is missing.
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this, true)
        emptyIcon = requireViewById<ImageView>(R.id.empty_icon)
        emptyHeadingText = requireViewById<TextView>(R.id.empty_heading_text)
        emptyContentText = requireViewById<TextView>(R.id.empty_content_text)
    }
}
