/*
 * Turns the JSON theme held in ConfigStore into colour strings and text styles. theme() parses the
 * config text once and reuses the parsed object until the text changes. colorsOf flattens a
 * string, an array or a style object into a list, and every public getter builds on getColors or
 * on theme().
 */
package app.core.common.base.style

import android.graphics.Color
import app.common.config.ConfigStore
import app.core.common.base.style.model.TextStyleSpec
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the theme: the config value "theme" is a JSON object from style key to either a colour
 * ("#RRGGBB"), a list of colours (a gradient), or a text style
 * {"colors": [...], "fontFamily": "fonts/x.ttf", "fontSize": 14}. A key the theme lacks has no colours.
 */
class ColorParser private constructor() {
    companion object {
        /**
         * The text the cached theme was parsed from; comparing against it on each read lets a new
         * config replace the cache.
         */
        private var themeSource: String? = null
        private var theme = JSONObject()

        private fun theme(): JSONObject {
            val source = ConfigStore.getValue("theme")
            if (source != themeSource) {
                // An empty config gives an empty theme, so every key has no colours. Text that is
                // not valid JSON makes JSONObject throw JSONException.
                theme = if (source.isEmpty()) JSONObject() else JSONObject(source)
                themeSource = source
            }
            return theme
        }

        /**
         * A number or a missing value gives no colours. A style object gives the colours of its
         * "colors" entry, so {"colors": "#FFFFFF"} gives ["#FFFFFF"].
         */
        private fun colorsOf(value: Any?): List<String> = when (value) {
            is String -> listOf(value)
            is JSONArray -> (0 until value.length()).map { value.getString(it) }
            is JSONObject -> colorsOf(value.opt("colors"))
            else -> emptyList()
        }

        /** The colour strings of [key], in order. */
        @JvmStatic
        fun getColors(key: String): List<String> = colorsOf(theme().opt(key))

        @JvmStatic
        fun colors(key: String): List<String> = getColors(key)

        /** The first colour of [key], or null when it has none. */
        @JvmStatic
        fun parseColor(key: String): String? = getColors(key).firstOrNull()

        /** The first colour of [key] as a colour int, or 0 (transparent) when it has none. */
        @JvmStatic
        fun getColor(key: String): Int = parseColor(key)?.let { Color.parseColor(it) } ?: 0

        /** The text style of [key], or null when the theme holds no style object for it. */
        @JvmStatic
        fun getTextStyle(key: String): TextStyleSpec? {
            val style = theme().optJSONObject(key) ?: return null
            // Missing entries fall back: {"fontSize": 14} gives font "", size 14f and no colours.
            return TextStyleSpec(style.optString("fontFamily"), style.optDouble("fontSize", 0.0).toFloat(), colorsOf(style))
        }
    }
}
