/*
 * Orders boarding passes by timestamp, earliest first; both items are cast to BoardingPass, so
 * items of any other type fail the cast.
 */
package app.reducers;

import redux.models.boardingpass.BoardingPass;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class AscendingTimestampComparator<T> implements Comparator<T> {
	@Override
	public final int compare(T a, T b) {
		return ComparisonsKt.compareValues(((BoardingPass)a).getTimestamp(), ((BoardingPass)b).getTimestamp());
	}
}
