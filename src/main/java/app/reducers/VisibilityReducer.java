/*
 * Switches a single visibility flag: ShowEvent sets it to true and HideEvent sets it to false,
 * starting from a hidden default when no state is given.
 */
package app.reducers;

import app.mobile.android.home.redux.actions.HideEvent;
import app.mobile.android.home.redux.actions.ShowEvent;
import app.mobile.android.home.redux.state.VisibilityState;
import org.rekotlin.Action;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VisibilityReducer {

	@Nullable
	public static final VisibilityState reduce(@NotNull Action action, @Nullable VisibilityState state) {
		VisibilityState visibilityState = state;
		if (state == null) {
			visibilityState = new VisibilityState(false,1, null);
		}
		if (action instanceof ShowEvent) {
			visibilityState = visibilityState.copy(true);
		} else {
			// Actions other than show and hide return null, which drops the current state.
			visibilityState = action instanceof HideEvent ? visibilityState.copy(false) : null;
		}
		return visibilityState;
	}
}
