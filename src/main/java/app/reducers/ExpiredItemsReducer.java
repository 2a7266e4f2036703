/*
 * Reduces boarding pass actions into BoardingPassData, starting from a default when none is given.
 * A FlightIdsEvent keeps passes timed after now and sorts them earliest first with
 * AscendingTimestampComparator. A FlightListEvent keeps passes timed at or before now and sorts
 * them latest first with DescendingTimestampComparator. The reset, clear and loading events set
 * flags, and other actions return the state unchanged.
 */
package app.reducers;

import redux.models.boardingpass.BoardingPass;
import app.mobile.android.home.redux.actions.ClearEvent;
import app.mobile.android.home.redux.actions.FlightIdsEvent;
import app.mobile.android.home.redux.actions.FlightListEvent;
import app.mobile.android.home.redux.actions.LoadingEvent;
import app.mobile.android.home.redux.actions.ResetBoardingPassEvent;
import app.home.state.BoardingPassData;
import kotlin.collections.CollectionsKt;
import org.rekotlin.Action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExpiredItemsReducer {
	@Nullable
	public static final BoardingPassData reduce(@NotNull Action action, @Nullable BoardingPassData state) {
		BoardingPassData boardingPassData = state;
		if (boardingPassData == null) {
			boardingPassData = new BoardingPassData(null,null,null, false, false, 31, null);
		}

		if (action instanceof FlightIdsEvent) {
			Iterable passes = ((FlightIdsEvent)action).getBoardingPasses();
			Collection filtered = new ArrayList();

			boolean isUpcoming;
			for (final Object element : passes) {
				BoardingPass pass = (BoardingPass)element;
				// A pass without a timestamp is dropped here and also from the past list, and a
				// pass timed exactly now counts as past.
				isUpcoming = pass.getTimestamp() != null && pass.getTimestamp() > System.currentTimeMillis();
				if (isUpcoming) {
					filtered.add(element);
				}
			}

			// The sorted upcoming list is passed as the second copy argument; the past list is not
			// passed here.
			boardingPassData = BoardingPassData.copy$default(boardingPassData, null, CollectionsKt.sortedWith((List)filtered,(Comparator)(new AscendingTimestampComparator())), null, false, false, 29, null);
		} else if (action instanceof FlightListEvent) {
			Iterable passes = ((FlightListEvent)action).getBoardingPasses();
			Collection filtered = new ArrayList();

			boolean isPast;
			for (final Object element : passes) {
				BoardingPass pass = (BoardingPass)element;
				// The current time is read again for each pass, so passes near the boundary are
				// judged against slightly different instants.
				isPast = pass.getTimestamp() != null && pass.getTimestamp() <= System.currentTimeMillis();
				if (isPast) {
					filtered.add(element);
				}
			}

			boardingPassData = BoardingPassData.copy$default(boardingPassData, null, null, CollectionsKt.sortedWith((List)filtered,(Comparator)(new DescendingTimestampComparator())), false, false, 27, null);
		} else if (action instanceof ResetBoardingPassEvent) {
			// Reset and clear make the same copy call and differ only in the flag they pass, true
			// here and false for clear.
			boardingPassData = BoardingPassData.copy$default(boardingPassData, null, null, null, true, false, 23, null);
		} else if (action instanceof ClearEvent) {
			boardingPassData = BoardingPassData.copy$default(boardingPassData, null, null, null, false, false, 23, null);
		} else if (action instanceof LoadingEvent) {
			// Only the event's loading value is passed; the pass lists are not passed in.
			boardingPassData = BoardingPassData.copy$default(boardingPassData, null, null, null, false, ((LoadingEvent)action).isLoading(), 15, null);
		}
		return boardingPassData;
	}
}
