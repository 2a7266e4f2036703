/*
 * Static resource lookups: drawables by id through ContextCompat or by name through
 * AppVersionUtils, and colours by id; loadDrawable and getDrawable only forward to load by id.
 */
package com.dalrotia.mdp.common.ui.resources

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.core.util.AppVersionUtils

object DrawableLoader {
    @JvmStatic
    fun load(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /** The drawable named [name], or null when there is none. */
    @JvmStatic
    fun load(context: Context, name: String): Drawable? = AppVersionUtils.getDrawableByName(name, context)

    @JvmStatic
    fun loadDrawable(context: Context, id: Int): Drawable? = load(context, id)

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = load(context, id)

    /**
     * Unlike the drawable lookups this never returns null: ContextCompat.getColor throws
     * Resources.NotFoundException for an unknown id.
     */
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
}
