/*
 * Kotlin extension forms of the FontUtils style calls, so a view is styled by config key as
 * view.applyBackground(key); applyStyle and applyTextStyle make the same call.
 */
package com.dalrotia.mdp.common.style

import android.content.Context
import android.view.View
import android.widget.TextView
import app.common.style.FontUtils

fun TextView.applyStyle(key: String, context: Context) = FontUtils.applyTextStyle(this, key, context)

fun TextView.applyTextStyle(key: String, context: Context) = FontUtils.applyTextStyle(this, key, context)

fun View.applyBackground(key: String) = FontUtils.applyBackground(this, key)

fun View.applyBackgroundColors(colors: List<String>) = FontUtils.applyBackgroundColors(this, colors)
