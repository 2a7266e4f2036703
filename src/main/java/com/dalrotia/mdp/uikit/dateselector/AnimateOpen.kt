/*
 * Runs the opening animation of the selector's arrival date views, holding selector.animating true
 * until the last view's animation ends.
 */
package com.dalrotia.mdp.uikit.dateselector

import android.view.View

/**
 * Fades the arrival date in while sliding it from the departure side into place, then marks the
 * selector expanded and calls onCompleted.
 */
internal class AnimateOpen(
    private val selector: DateSelector,
    private val animTime: Long,
    private val onCompleted: () -> Unit
) : Runnable {
    override fun run() {
        selector.animating = true
        val views = listOf(selector.arrDateView, selector.arrMonthYearView, selector.arrDayView)
        // The views are first made visible at zero alpha and shifted by -slideDistance, so the
        // animation starts from that state whatever state they were left in.
        views.forEach {
            it.visibility = View.VISIBLE
            it.alpha = 0f
            it.translationX = -selector.slideDistance
        }
        views.forEachIndexed { index, view ->
            val animator = view.animate().alpha(1f).translationX(0f).setDuration(animTime)
            // All three have the same duration, so the last view's end action marks the end of the
            // whole opening.
            if (index == views.lastIndex) animator.withEndAction {
                selector.expanded = true
                selector.animating = false
                onCompleted()
            }
        }
    }
}
