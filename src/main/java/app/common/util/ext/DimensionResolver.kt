/*
 * Converts dp to pixels with the system display density; at density 2.0, 16.dpToPx() gives 32f.
 */
package app.common.util.ext

import android.content.res.Resources

object DimensionResolver {
    /** [dp] in pixels of the device's screen. */
    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}

fun Int.dpToPx(): Float = DimensionResolver.dpToPx(this)
