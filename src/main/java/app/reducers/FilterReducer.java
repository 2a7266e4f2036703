package app.reducers;

import app.mobile.android.home.redux.actions.NavigateEvent;
import app.mobile.android.home.redux.state.FilterState;
import lib.redux.Action;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FilterReducer {
	@Nullable
	public static final FilterState reduce(@NotNull Action action, @Nullable FilterState current) {
		FilterState state = current;
		if (state == null) {
			state = new FilterState(null, null, null, null, 15, null);
		}
		// NavigateEvent replaces all four fields from the event. Every other action yields null,
		// not the existing filter.
		return action instanceof NavigateEvent ? state.copy(((NavigateEvent)action).getPath(), ((NavigateEvent)action).getParams(), ((NavigateEvent)action).getFlag(), ((NavigateEvent)action).getCode()) : null;
	}
}
