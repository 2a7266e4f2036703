/*
 * Scrolls the tab layout horizontally to each animated Int value and keeps the vertical position
 * at zero.
 */
package com.dalrotia.mdp.uikit.tabview.tablayout

import android.animation.ValueAnimator

internal class TabScrollUpdateListener(private val tabLayout: CustomTabLayout) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        tabLayout.scrollTo(animator.animatedValue as Int, 0)
    }
}
