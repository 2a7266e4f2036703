package app.home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PageTransformer implements ViewPager.PageTransformer {
    public static final Companion companion = new Companion(null);

    // Pages beside the current one shrink down to 85% and fade to half opacity; pages further away are hidden.
    @Override
    public void transformPage(View view, float pageOffset) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        int width = view.getWidth();
        int height = view.getHeight();
        if (pageOffset < ((float) -1)) {
            view.setAlpha(0.0f);
        } else if (pageOffset <= ((float) 1)) {
            // Scale never drops below 0.85. At pageOffset = 0.1 the scale is 0.9 and alpha about 0.67; at
            // pageOffset = 0.5 the scale is 0.85 and alpha 0.5.
            float max = Math.max(0.85f, 1 - Math.abs(pageOffset));
            float scaleLoss = ((float) 1) - max;
            float verticalMargin = ((float) height) * scaleLoss / ((float) 2);
            float horizontalMargin = ((float) width) * scaleLoss / ((float) 2);
            // Shifts the page towards the centre by half the width lost to scaling, less a quarter
            // of the height lost; left pages move right, right pages move left.
            if (pageOffset < ((float) 0)) {
                view.setTranslationX(horizontalMargin - (verticalMargin / ((float) 2)));
            } else {
                view.setTranslationX((-horizontalMargin) + (verticalMargin / ((float) 2)));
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
