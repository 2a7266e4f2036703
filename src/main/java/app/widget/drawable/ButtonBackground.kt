/*
 * Makes a GradientDrawable from theme colour codes, which ColorParser turns into one or more
 * colour strings. It picks a fill and an optional border from whether bg is given, then sets
 * per-corner radii from the corners list.
 */
package app.widget.drawable

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.common.util.ext.DimensionResolver
import app.core.common.base.style.ColorParser

/**
 * A rounded background from theme keys. Without [bg], [backgroundCode] is the fill; with it,
 * [bg] is the fill and [backgroundCode] the colour of a 1 dp border. [corners] lists the rounded
 * corners ("TL,TR,BR,BL"), each with a radius of [topCornerRadius] dp; null rounds the top two,
 * "" none. The [shadow] colour is not drawn.
 */
class ButtonBackground(
    backgroundCode: String,
    topCornerRadius: Int,
    bg: String? = null,
    shadow: String? = null,
    corners: String? = null
) : GradientDrawable() {
    private val borderColor: Int

    init {
        val fillCode = if (bg.isNullOrEmpty()) backgroundCode else bg
        val fill = ColorParser.getColors(fillCode).map { Color.parseColor(it) }
        // No colours give a transparent fill and one colour gives a solid fill. Two or more give a
        // left-to-right gradient through them in order.
        when (fill.size) {
            0 -> setColor(Color.TRANSPARENT)
            1 -> setColor(fill[0])
            else -> {
                orientation = Orientation.LEFT_RIGHT
                colors = fill.toIntArray()
            }
        }
        // The border colour must be set before setStrokeWidth below, which reads it.
        borderColor = if (bg.isNullOrEmpty()) Color.TRANSPARENT else ColorParser.getColor(backgroundCode)
        if (!bg.isNullOrEmpty()) {
            setStrokeWidth(1f)
        }
        // Entries are trimmed, so "TL, BR" rounds the top-left and bottom-right corners. An empty
        // string yields a single empty entry that matches no corner.
        val rounded = (corners ?: "TL,TR").split(",").map { it.trim() }
        val radius = DimensionResolver.dpToPx(topCornerRadius)
        fun r(corner: String) = if (corner in rounded) radius else 0f
        // GradientDrawable reads these as x and y radius pairs for top-left, top-right,
        // bottom-right and bottom-left, in that order.
        cornerRadii = floatArrayOf(
            r("TL"), r("TL"), r("TR"), r("TR"), r("BR"), r("BR"), r("BL"), r("BL")
        )
    }

    /** The border width in dp, in the border colour. */
    fun setStrokeWidth(width: Float) {
        // The width in dp is converted to pixels and rounded. On a screen where 1 dp is 2.75 px, a
        // width of 1 gives 3 px.
        setStroke(Math.round(width * DimensionResolver.dpToPx(1)), borderColor)
    }
}
