/*
 * Top-level style helpers over FontUtils for callers holding a view and a style key; applyStyle
 * and applyFont make the same text-style call, and the two-argument applyStyle forwards to
 * applyViewStyle.
 */
package com.dalrotia.mdp.common.style

import android.content.Context
import android.view.View
import android.widget.TextView
import app.common.style.FontUtils

fun applyStyle(textView: TextView, key: String, context: Context) = FontUtils.applyTextStyle(textView, key, context)

fun applyFont(textView: TextView, key: String, context: Context) = FontUtils.applyTextStyle(textView, key, context)

/** A text view takes [key] as its text style, any other view as its background. */
fun applyViewStyle(view: View, key: String) {
    if (view is TextView) FontUtils.applyTextStyle(view, key, view.context) else FontUtils.applyBackground(view, key)
}

fun applyStyle(view: View, key: String) = applyViewStyle(view, key)
