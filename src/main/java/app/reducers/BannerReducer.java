/*
 * Reduces banner actions into a BannerState, starting from a default when no state is given. A
 * BannerEvent merges the event's banner through BannerHelper into a copy of the current banner
 * data, and a ClearBannerEvent replaces the banner with new empty data.
 */
package app.reducers;

import app.mobile.android.home.helpers.banner.BannerHelper;
import app.mobile.android.home.model.banner.BannerData;
import app.mobile.android.home.redux.actions.BannerEvent;
import app.mobile.android.home.redux.actions.ClearBannerEvent;
import app.mobile.android.home.redux.state.BannerState;
import org.rekotlin.Action;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BannerReducer {

	@Nullable
	public static final BannerState reduce(@NotNull Action action, @Nullable BannerState state) {
		BannerState bannerState = state;
		if (state == null) {
			bannerState = new BannerState(null, 1, null);
		}

		 if (action instanceof BannerEvent) {
			// The current banner data is copied first, so BannerHelper works on a copy and not on
			// the object reached from the incoming state.
			BannerState copiedState = bannerState.copy(BannerData.copy$default(bannerState.getBanner(), null, null, null, null, null, null, 63, null));
			bannerState = bannerState.copy(BannerHelper.update(copiedState, ((BannerEvent)action).getBanner()));
		} else if (action instanceof ClearBannerEvent) {
			 bannerState = bannerState.copy(new BannerData(null, null, null, null, null, null, 63, null));
		}
		// Actions other than the two banner events return the state unchanged.
		return bannerState;
	}
}
