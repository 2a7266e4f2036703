/*
 * On a CardActionEvent, passes the event's card and card action to the state's withCard, starting
 * from a default state if none is given.
 */
package app.reducers;

import app.mobile.android.home.redux.actions.CardActionEvent;
import app.mobile.android.home.redux.state.RecentSearchState;
import org.rekotlin.Action;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RecentSearchReducer {
	@Nullable
	public static final RecentSearchState reduce(@NotNull Action action, @Nullable RecentSearchState state) {
		RecentSearchState recentSearchState = state;
		if (recentSearchState == null) {
			recentSearchState = new RecentSearchState(null,null, 3, null);
		}
		if (action instanceof CardActionEvent) {
			recentSearchState = recentSearchState.withCard(((CardActionEvent)action).getCard(), ((CardActionEvent)action).getCardAction());
		} else {
			// Any other action discards the state and returns null.
			recentSearchState = null;
		}
		return recentSearchState;
	}
}
