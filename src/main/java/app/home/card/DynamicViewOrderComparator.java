/*
 * Sorts DynamicView items in ascending order of their order value through Kotlin's compareValues,
 * so a view with order 2 comes before one with order 5.
 */
package app.home.card;

import app.home.model.dynamic.DynamicView;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders elements by getOrder(); every element must be a DynamicView or the cast fails.
 */
public final class DynamicViewOrderComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((DynamicView) t).getOrder(), ((DynamicView) t2).getOrder());
    }
}
