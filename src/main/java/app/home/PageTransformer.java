package app.home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PageTransformer implements ViewPager.PageTransformer {
    public static final Companion companion = new Companion(null);

    // Pages beside the current one shrink down to 85% and fade to half opacity; pages further away are hidden.
    @Override
    public void transformPage(View view, float f2) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        int width = view.getWidth();
        int height = view.getHeight();
        if (f2 < ((float) -1)) {
            view.setAlpha(0.0f);
        } else if (f2 <= ((float) 1)) {
            // Scale never drops below 0.85. At f2 = 0.1 the scale is 0.9 and alpha about 0.67; at
            // f2 = 0.5 the scale is 0.85 and alpha 0.5.
            float max = Math.max(0.85f, 1 - Math.abs(f2));
            float f3 = ((float) 1) - max;
            float f4 = ((float) height) * f3 / ((float) 2);
            float f5 = ((float) width) * f3 / ((float) 2);
            // Shifts the page towards the centre by half the width lost to scaling, less a quarter
            // of the height lost; left pages move right, right pages move left.
            if (f2 < ((float) 0)) {
                view.setTranslationX(f5 - (f4 / ((float) 2)));
            } else {
                view.setTranslationX((-f5) + (f4 / ((float) 2)));
            }
            view.setScaleX(max);
            view.setScaleY(max);
            view.setAlpha((((max - 0.85f) / (1 - 0.85f)) * 0.5f) + 0.5f);
        } else {
            view.setAlpha(0.0f);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
