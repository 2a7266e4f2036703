/*
 * Holds one shared set of interpolator instances behind a single INSTANCE, with getters for two of
 * them, and an integer interpolation helper used to animate tab indicator edges.
 */
package com.dalrotia.mdp.uikit.tabview.tablayout;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class TabInterpolators {
    public static final TabInterpolators INSTANCE = new TabInterpolators();
    /**
     * Each interpolator is created once, when the class loads, and the same object is returned to
     * every caller.
     */
    private static final Interpolator linearOutSlowInInterpolator = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
    private static final Interpolator fastOutLinearInInterpolator = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
    private static final Interpolator fastOutSlowInInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private static final Interpolator linearInterpolator = new LinearInterpolator();

    private TabInterpolators() {
    }

    public final Interpolator getFastOutSlowInInterpolator() {
        return fastOutSlowInInterpolator;
    }

    public final Interpolator getLinearInterpolator() {
        return linearInterpolator;
    }

    /**
     * Rounds the scaled distance and adds it to start: start 10, end 20, fraction 0.35 gives 10 +
     * round(3.5) = 14. Fractions outside 0 to 1 give points past the ends.
     */
    public final int interpolate(int start, int end, float fraction) {
        return start + Math.round(fraction * ((float) (end - start)));
    }
}
