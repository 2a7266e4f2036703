/*
 * Turns a NavigateEvent into a StateEvent that carries the event's source, action, activity
 * reference and bundle, starting from an empty StateEvent when none is given.
 */
package app.reducers;

import app.mobile.android.home.redux.actions.NavigateEvent;
import mdp.core.common.shared.event.model.StateEvent;
import org.rekotlin.Action;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FilterReducer {
	@Nullable
	public static final StateEvent reduce(@NotNull Action action, @Nullable StateEvent current) {
		StateEvent state = current;
		if (state == null) {
			state = new StateEvent(null, null, null, null);
		}
		// Any other action yields null, not the previous state.
		return action instanceof NavigateEvent ? state.copy(((NavigateEvent)action).getSource(), ((NavigateEvent)action).getAction(), ((NavigateEvent)action).getActivityReference(), ((NavigateEvent)action).getBundle()) : null;
	}
}
