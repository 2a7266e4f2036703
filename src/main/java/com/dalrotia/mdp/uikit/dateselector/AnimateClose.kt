/*
 * Runs the closing animation of the selector's arrival date views and, once it ends, records the
 * selector as collapsed and calls onCompleted.
 */
package com.dalrotia.mdp.uikit.dateselector

import android.view.View

/**
 * Reverse of AnimateOpen: the arrival date fades out towards the departure side and is then
 * hidden (GONE), with its alpha and offset restored for the next opening.
 */
internal class AnimateClose(
    private val selector: DateSelector,
    private val animTime: Long,
    private val onCompleted: () -> Unit
) : Runnable {
    override fun run() {
        selector.animating = true
        val views = listOf(selector.arrDateView, selector.arrMonthYearView, selector.arrDayView)
        views.forEachIndexed { index, view ->
            val animator = view.animate().alpha(0f).translationX(-selector.slideDistance).setDuration(animTime)
            // All three views start together with the same duration, so only the last one's end
            // action does the cleanup for all of them; animating stays true until it runs.
            if (index == views.lastIndex) animator.withEndAction {
                views.forEach {
                    it.visibility = View.GONE
                    it.alpha = 1f
                    it.translationX = 0f
                }
                selector.expanded = false
                selector.animating = false
                onCompleted()
            }
        }
    }
}
