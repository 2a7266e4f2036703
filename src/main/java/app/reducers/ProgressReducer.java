/*
 * Replaces the progress value with the one carried by each ProgressEvent, starting from a default
 * state when none is given; other actions return the state unchanged.
 */
package app.reducers;

import app.mobile.android.home.redux.actions.ProgressEvent;
import app.mobile.android.home.redux.state.ProgressState;
import org.rekotlin.Action;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProgressReducer {

	@Nullable
	public static final ProgressState reduce(@NotNull Action action, @Nullable ProgressState state) {
		ProgressState progressState = state;
		if (progressState == null) {
			progressState = new ProgressState(null, 1, null);
		}
		if (action instanceof ProgressEvent) {
			progressState = progressState.copy(((ProgressEvent)action).getProgress());
		}
		return progressState;
	}
}
