package app.home.card;

import app.home.model.dynamic.DynamicView;

import java.util.Comparator;

/**
 * Orders elements by getOrder(); every element must be a DynamicView or the cast fails.
 */
public final class SegmentComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((DynamicView) t).getOrder(), ((DynamicView) t2).getOrder());
    }
}
