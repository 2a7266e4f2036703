/*
 * Inflates a header layout into itself and exposes its title and icon views for callers to fill.
 */
package com.dalrotia.mdp.uikit.formheader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrotia.mdp.uikit.R

/**
 * Section heading of a form: an icon before a title.
 */
class FormHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val title: TextView
    val icon: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_form_header, this, true)
        // requireViewById throws if the id is not in the inflated layout, so the layout must keep
        // both ids.
        title = requireViewById<TextView>(R.id.form_header_title)
        icon = requireViewById<ImageView>(R.id.form_header_icon)
    }
}
