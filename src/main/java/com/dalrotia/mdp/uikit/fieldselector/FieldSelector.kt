/*
 * A field with a text, an icon inside a frame and an arrow, built from an inflated layout. The
 * views are looked up once in init and exposed as mutable properties for callers to fill in. The
 * view uses the same bordered, shadowed button background as DateSelector's date layout.
 */
package com.dalrotia.mdp.uikit.fieldselector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.widget.drawable.ButtonBackground
import com.dalrotia.mdp.uikit.R

class FieldSelector constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var fieldSelectorText: TextView
    var fieldSelectorIcon: ImageView
    var fieldSelectorIconFrame: FrameLayout
    var fieldSelectorArrow: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_field_selector, this, true)
        fieldSelectorText = findViewById(R.id.field_selector_text)
        fieldSelectorIcon = findViewById(R.id.icon)
        fieldSelectorIconFrame = findViewById(R.id.iconFrame)
        fieldSelectorArrow = findViewById(R.id.field_selector_arrow)

        // The background is set on this view itself rather than on a child, so the border wraps
        // the whole field.
        background = ButtonBackground(
            "widgetBorder", 1,
            "widgetBg", "widgetBorderShadow"
        )
    }
}
