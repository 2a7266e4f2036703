/*
 * Styles views from theme keys. Every public method, under whatever name, leads to applyTextStyle
 * for text or to applyBackgroundColors for backgrounds. Both look the key up through ColorParser
 * at call time, so a theme change takes effect on the next call. Text styling sets the colour,
 * then the typeface, then the size, and each only when the style has it.
 */
package app.common.style

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.core.common.base.style.ColorParser

/** Applies theme keys (see [ColorParser]) to views. */
object FontUtils {
    /** Colour, font and size of the text style [key]; a key without a style changes nothing. */
    @JvmStatic
    fun applyTextStyle(textView: TextView, key: String, context: Context) {
        val style = ColorParser.getTextStyle(key) ?: return
        // Only the first colour of a text style is used; a string that Color.parseColor cannot
        // read throws IllegalArgumentException.
        style.colors.firstOrNull()?.let { textView.setTextColor(Color.parseColor(it)) }
        if (style.fontFamily.isNotEmpty()) {
            textView.typeface = getFontFromPath(context, style.fontFamily)
        }
        // Sizes are in sp, so they follow the user's font scale. A fontSize of 0, the default when
        // the key lacks one, keeps the current size.
        if (style.fontSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.fontSize)
        }
    }

    @JvmStatic
    fun applyFont(textView: TextView, key: String, context: Context) = applyTextStyle(textView, key, context)

    @JvmStatic
    fun applyStyle(textView: TextView, key: String, context: Context) = applyTextStyle(textView, key, context)

    @JvmStatic
    fun setTextColor(textView: TextView, key: String, context: Context) = applyTextStyle(textView, key, context)

    /** The colour (or gradient) of [key] as the background; a key without colours changes nothing. */
    @JvmStatic
    fun applyBackground(view: View, key: String) = applyBackgroundColors(view, ColorParser.getColors(key))

    fun applyBackgroundStyle(view: View, key: String) = applyBackground(view, key)

    @JvmStatic
    fun setBackgroundColor(view: View, key: String) = applyBackground(view, key)

    @JvmStatic
    fun applyColorStyle(view: View, key: String) = applyBackground(view, key)

    @JvmStatic
    fun applyColor(view: View, key: String) = applyBackground(view, key)

    /** One colour fills the background; several make a left-to-right gradient. */
    @JvmStatic
    fun applyBackgroundColors(view: View, colors: List<String>) {
        // Zero colours keep whatever background the view had. With ["#FF0000", "#0000FF"] the view
        // gets a red-to-blue horizontal gradient, colours in list order from left to right.
        when (colors.size) {
            0 -> return
            1 -> view.setBackgroundColor(Color.parseColor(colors[0]))
            else -> view.background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                colors.map { Color.parseColor(it) }.toIntArray()
            )
        }
    }

    /** The font at the asset [path], or the system family of that name when there is no such asset. */
    @JvmStatic
    fun getFontFromPath(context: Context, path: String): Typeface =
        try {
            // createFromAsset throws a RuntimeException when there is no asset at path. That sends
            // the same text to Typeface.create as a family name instead.
            Typeface.createFromAsset(context.assets, path)
        } catch (e: RuntimeException) {
            Typeface.create(path, Typeface.NORMAL)
        }
}
