/*
 * Sets the loading flag to true on a RefreshStartEvent, starting from a not-loading default when
 * no state is given.
 */
package app.reducers;

import app.mobile.android.home.redux.actions.RefreshStartEvent;
import app.mobile.android.home.redux.state.LoadingState;
import org.rekotlin.Action;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoadingReducer {
	@Nullable
	public static final LoadingState reduce(@NotNull Action action, @Nullable LoadingState state) {
		LoadingState loadingState = state;
		if (state == null) {
			loadingState = new LoadingState(false, 1, null);
		}
		// Every other action returns null, not the current state.
		return action instanceof RefreshStartEvent ? loadingState.copy(true) : null;
	}
}
