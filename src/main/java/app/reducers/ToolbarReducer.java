package app.reducers;

import app.mobile.android.home.redux.actions.LoadingStartEvent;
import app.mobile.android.home.redux.actions.LoginResultEvent;
import app.mobile.android.home.redux.actions.RefreshEvent;
import app.mobile.android.home.redux.state.ToolbarState;
import org.rekotlin.Action;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mask 4 takes the first two arguments and keeps the third. Each event therefore also sets the
 * second field: null on loading and refresh, and the failure message on login.
 */
public final class ToolbarReducer {

	@Nullable
	public static final ToolbarState reduce(@NotNull Action action, @Nullable ToolbarState state) {
		ToolbarState toolbarState = state;
		if (state == null) {
			toolbarState = new ToolbarState(false, null, false, 7, null);
		}
		if (action instanceof LoadingStartEvent) {
			return ToolbarState.copy$default(toolbarState, true, null, false, 4, null);
		} else if (action instanceof RefreshEvent) {
			return ToolbarState.copy$default(toolbarState, false, null, false, 4, null);
		} else {
			// Any other action yields null.
			return action instanceof LoginResultEvent ? ToolbarState.copy$default(toolbarState, false, ((LoginResultEvent)action).getLoginError(), false, 4, null) : null;
		}
	}
}
