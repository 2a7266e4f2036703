/*
 * Two static view helpers: a short opacity blink on any view, and setting or clearing
 * strike-through in a text view's paint flags.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

import android.graphics.Paint
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView

object ViewUtils {
    /** Blinks [view] to draw the eye to it. */
    @JvmStatic
    fun highlight(view: View) {
        val blink = AlphaAnimation(0.2f, 1f)
        blink.duration = 300
        blink.repeatMode = Animation.REVERSE
        // Four 300 ms runs in all, alternating 0.2→1 and 1→0.2; without fillAfter the view then
        // draws at its own alpha again.
        blink.repeatCount = 3
        view.startAnimation(blink)
    }

    @JvmStatic
    fun setStrikeThrough(textView: TextView, strikeThrough: Boolean) {
        textView.paintFlags = if (strikeThrough) {
            textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            // Masking clears only the strike-through bit, so other paint flags such as underline
            // stay as they were.
            textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }
}
