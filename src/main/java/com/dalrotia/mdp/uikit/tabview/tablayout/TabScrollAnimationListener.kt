/*
 * Chains a tab-scroll animation through numbered stages. When one stage's animator ends, this
 * listener asks its owning TabScroller to start the next stage, passing on its stored offsets, tab
 * and mode.
 */
package com.dalrotia.mdp.uikit.tabview.tablayout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

internal class TabScrollAnimationListener(
    private val owner: CustomTabLayout.TabScroller, private val fromScrollOffset: Int,
    startOffset: Int, endOffset: Int, selectedTab: Int, mode: Int, animationStage: Int
) : AnimatorListenerAdapter() {
    private val startOffset: Int
    private val endOffset: Int
    private val selectedTab: Int
    private val mode: Int
    private val animationStage: Int
    override fun onAnimationEnd(animator: Animator) {
        // Odd stages always go on to the next one. Even stages stop if the owner reports that it
        // is scrolling, and the owner's animator is then cancelled and cleared. For example, stage
        // 2 stops while scrolling, but stage 3 goes on to stage 4.
        if (owner.isScrolling && animationStage % 2 == 0) {
            (owner.animator as ValueAnimator).cancel()
            owner.animator = null
        } else {
            this.owner.animateScroll(
                endOffset,
                mode,
                startOffset,
                selectedTab,
                fromScrollOffset,
                animationStage + 1
            )
        }
    }

    init {
        this.startOffset = startOffset
        this.endOffset = endOffset
        this.selectedTab = selectedTab
        this.mode = mode
        this.animationStage = animationStage
    }
}
