/*
 * Moves a tab indicator from one position to another during an animation. On each frame it reads
 * the animator's fraction and sets the indicator's left and right edges to points between their
 * start and end values, computed by TabInterpolators.interpolate. The constructor only stores the
 * positions it is given.
 */
package com.dalrotia.mdp.uikit.tabview.tablayout;

import android.animation.ValueAnimator;

import kotlin.jvm.internal.Intrinsics;

final class IndicatorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final int endLeft;
    final int endRight;
    final CustomTabLayout.TabIndicator layout;
    final int startOffset;
    final int startLeft;
    final int startRight;
    final int extra;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Intrinsics.checkExpressionValueIsNotNull(valueAnimator, "animator");
        // The fraction already includes any easing set on the animator; here it is only mapped
        // onto pixels. With startLeft 100, endLeft 300 and fraction 0.25, the left edge goes to
        // 150.
        float animatedFraction = valueAnimator.getAnimatedFraction();
        this.layout.setIndicatorPosition(TabInterpolators.INSTANCE.interpolate(this.startLeft, this.endLeft, animatedFraction), TabInterpolators.INSTANCE.interpolate(this.startRight, this.endRight, animatedFraction));
    }

    IndicatorAnimatorListener(CustomTabLayout.TabIndicator tabIndicator, int startOffset, int startLeft, int endLeft, int startRight, int endRight, int extra) {
        this.layout = tabIndicator;
        this.startOffset = startOffset;
        this.startLeft = startLeft;
        this.endLeft = endLeft;
        this.startRight = startRight;
        this.endRight = endRight;
        this.extra = extra;
    }
}
