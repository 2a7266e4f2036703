package app.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class FixedHeightViewPager extends ViewPager {
    public FixedHeightViewPager(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    // Inflation from a layout needs this one.
    public FixedHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measures every page with an unbounded height and sizes the pager to the tallest one.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lets ViewPager add and measure its pages before their heights are read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int maxHeight = 0;
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            // An UNSPECIFIED spec lets each child report its natural height.
            childAt.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            Intrinsics.checkExpressionValueIsNotNull(childAt, "child");
            int measuredHeight = childAt.getMeasuredHeight();
            if (measuredHeight > maxHeight) {
                maxHeight = measuredHeight;
            }
        }
        // With EXACTLY, the pager takes the tallest child's height, or 0 when it has no
        // children.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }
}
