/*
 * Reduces itinerary actions into an ItineraryState, starting from a default when none is given.
 * Each event reads the info object from the current itinerary and passes it to an apply helper.
 * The helper calls setters on that object and returns the same object. The state is then copied
 * with it. Other actions leave the state as it is.
 */
package app.reducers;

import app.base.config.LocalizedStrings;
import app.mobile.android.home.model.itinerary.ItineraryInfo;
import app.mobile.android.home.redux.actions.CheckinHeaderEvent;
import app.mobile.android.home.redux.actions.FullHeaderEvent;
import app.mobile.android.home.redux.actions.HeaderEvent;
import app.mobile.android.home.redux.actions.SubtitleEvent;
import app.mobile.android.home.redux.actions.TitleEvent;
import app.mobile.android.home.redux.actions.TokenEvent;
import app.mobile.android.home.redux.state.ItineraryState;
import org.rekotlin.Action;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItineraryReducer {

	@Nullable
	public static final ItineraryState reduce(@NotNull Action action, @Nullable ItineraryState state) {
		ItineraryState itineraryState = state;
		if (itineraryState == null) {
			itineraryState = new ItineraryState(null, 1, null);
		}
		if (action instanceof CheckinHeaderEvent) {
			itineraryState = itineraryState.copy(applyCheckinHeader(itineraryState.getItinerary().getInfo()));
		} else if (action instanceof SubtitleEvent) {
			itineraryState = itineraryState.copy(applySubtitle(itineraryState.getItinerary().getInfo(), ((SubtitleEvent)action).getValue()));
		} else if (action instanceof TokenEvent) {
			itineraryState = itineraryState.copy(applyToken(itineraryState.getItinerary().getInfo(), ((TokenEvent)action).getValue()));
		} else if (action instanceof TitleEvent) {
			itineraryState = itineraryState.copy(applyTitle(itineraryState.getItinerary().getInfo(), ((TitleEvent)action).getValue()));
		} else if (action instanceof HeaderEvent) {
			itineraryState = itineraryState.copy(applyHeader(itineraryState.getItinerary().getInfo(), ((HeaderEvent)action).getValue()));
		} else if (action instanceof FullHeaderEvent) {
			// This event sets five fields in one step, while TitleEvent, SubtitleEvent, TokenEvent
			// and HeaderEvent each set a single field.
			itineraryState = itineraryState.copy(applyFullHeader(
					itineraryState.getItinerary().getInfo(),
					((FullHeaderEvent)action).getTitle(),
					((FullHeaderEvent)action).getSubtitle(),
					((FullHeaderEvent)action).getLabel(),
					((FullHeaderEvent)action).getTag(),
					((FullHeaderEvent)action).getParams()));
		}
		return itineraryState;
	}

	/**
	 * Like the other helpers here, this one returns the info it changed so the reducer can pass it
	 * straight to copy.
	 */
	private static final ItineraryInfo applyToken(ItineraryInfo info, String token) {
		info.setToken(token);
		return info;
	}

	private static final ItineraryInfo applyHeader(ItineraryInfo info, String headerText) {
		info.setHeader(headerText);
		return info;
	}

	private static final ItineraryInfo applyCheckinHeader(ItineraryInfo info) {
		// The header text is read from the localized config store under the key checkinHeader, and
		// the check-in section is made visible along with it.
		info.setCheckinHeader(LocalizedStrings.ConfigStore.getString("checkinHeader"));
		info.setCheckinVisible(true);
		return info;
	}

	private static final ItineraryInfo applyTitle(ItineraryInfo info, String text) {
		info.setTitle(text);
		return info;
	}

	private static final ItineraryInfo applySubtitle(ItineraryInfo info, String text) {
		info.setSubtitle(text);
		return info;
	}

	private static final ItineraryInfo applyTimestamp(ItineraryInfo info, long stamp) {
		info.setTimestamp(stamp);
		return info;
	}

	/**
	 * The title goes to the full title field, not the title field that applyTitle sets; the
	 * subtitle goes to the same field that applySubtitle sets.
	 */
	private static final ItineraryInfo applyFullHeader(
			ItineraryInfo info,
			String title,
			String subtitle,
			String label,
			String tag,
			Map<String, ? extends List<String>> cardParams) {
		info.setTag(tag);
		info.setLabel(label);
		info.setSubtitle(subtitle);
		info.setFullTitle(title);
		info.setParams(cardParams);
		return info;
	}
}
