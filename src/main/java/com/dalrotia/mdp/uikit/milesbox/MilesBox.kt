/*
 * Inflates a two-column layout into itself and exposes the four text views, so callers set the
 * tier and miles headers and values directly.
 */
package com.dalrotia.mdp.uikit.milesbox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrotia.mdp.uikit.R

/**
 * Two columns side by side: the loyalty tier and the miles total, each a header over a value.
 */
class MilesBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val tierHeader: TextView
    val tierValue: TextView
    val milesHeader: TextView
    val milesValue: TextView

    init {
        // attachToRoot is true, so the layout's views become children of this box; the lookups
        // below throw if any of the four ids is missing.
        LayoutInflater.from(context).inflate(R.layout.layout_miles_box, this, true)
        tierHeader = requireViewById<TextView>(R.id.tier_header)
        tierValue = requireViewById<TextView>(R.id.tier_value)
        milesHeader = requireViewById<TextView>(R.id.miles_header)
        milesValue = requireViewById<TextView>(R.id.miles_value)
    }
}
