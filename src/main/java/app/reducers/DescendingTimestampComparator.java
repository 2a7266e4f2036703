/*
 * Orders boarding passes by timestamp, latest first, by swapping the arguments passed to
 * compareValues; items that are not BoardingPass fail the cast.
 */
package app.reducers;

import redux.models.boardingpass.BoardingPass;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class DescendingTimestampComparator<T> implements Comparator<T> {
	@Override
	public final int compare(T a, T b) {
		return ComparisonsKt.compareValues(((BoardingPass)b).getTimestamp(), ((BoardingPass)a).getTimestamp());
	}
}
