package app.home;

import app.model.data.card.CustomCardData;

import java.util.Comparator;

/**
 * Orders elements by getOrder(); every element must be a CustomCardData or the cast fails.
 */
public final class TripItemComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((CustomCardData) t).getOrder(), ((CustomCardData) t2).getOrder());
    }
}
