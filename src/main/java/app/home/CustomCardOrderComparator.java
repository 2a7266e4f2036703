/*
 * Sorts in ascending order with Kotlin's compareValues, which places a null order before any
 * non-null one. HomeFragment uses it to sort custom cards before adding them.
 */
package app.home;

import app.model.data.card.CustomCardData;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders elements by getOrder(); every element must be a CustomCardData or the cast fails.
 */
public final class CustomCardOrderComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((CustomCardData) t).getOrder(), ((CustomCardData) t2).getOrder());
    }
}
