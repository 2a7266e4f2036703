/*
 * Reduces home screen actions into a HomeState, starting from a default state when none is given.
 * A StaticCardsEvent turns parallel lists of image URLs, titles, subtitles and action JSON into
 * CardData entries, and parseActionJson fills each card's action fields. A WelcomeEvent builds the
 * greeting text, a DynamicViewsEvent keeps only usable views, and the location events set the
 * location flag. Any other action returns a copy of the current state.
 */
package app.reducers;

import app.home.model.cards.CardData;
import app.home.model.dynamic.DynamicView;
import app.model.data.passenger.Passenger;
import app.mobile.android.home.redux.actions.DynamicViewsEvent;
import app.mobile.android.home.redux.actions.LocationDisabledEvent;
import app.mobile.android.home.redux.actions.LocationEnabledEvent;
import app.mobile.android.home.redux.actions.RefreshStartEvent;
import app.mobile.android.home.redux.actions.StaticCardsEvent;
import app.mobile.android.home.redux.actions.WelcomeEvent;
import app.home.state.HomeState;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.SafeJSON;
import kotlin.text.StringsKt;
import app.logging.ErrorLogger;
import org.rekotlin.Action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class CardListReducer {

	@Nullable
	public static final HomeState reduce(@NotNull Action action, @Nullable HomeState state) {
		HomeState homeState = state != null ? state : new HomeState(null,null,null,null,15,null);

		if (action instanceof StaticCardsEvent) {
			//generate a list of CardData objects from static card arrays
			List customCards = (List)(new ArrayList());
			// The whole list is skipped when the first URL is empty, even if later entries have
			// URLs; URLs ["", "a.png"] give no cards at all.
			if (!((StaticCardsEvent)action).getImageUrls().isEmpty() && ((String)((StaticCardsEvent)action).getImageUrls().get(0)).length() > 0) {
				int size = ((StaticCardsEvent)action).getImageUrls().size();

				// Titles, subtitles and actions are read at the same index as the image URLs, so
				// each of those lists must be at least as long as the URL list.
				for (int index = 0; index < size; ++index) {
					String imageUrl = (String)((StaticCardsEvent)action).getImageUrls().get(index);
					//skip entries without an image
					if (imageUrl.length() > 0) {
						CardData card = new CardData(null, 0, null, null, null, null, null, null, null, null, null, 0, 0, 8191, null);
						card.setImageUrl(imageUrl);
						card.setTitle((String)((StaticCardsEvent)action).getTitles().get(index));
						card.setSubtitle((String)((StaticCardsEvent)action).getSubtitles().get(index));
						// The id uses the one-based position in the source lists, not the position
						// among kept cards, so skipped entries leave gaps: URLs ["x", "", "y"]
						// give ids ending pic1 and pic3.
						card.setId("img_home_custom_card_pic" + (index + 1));
						parseActionJson(card, (String)((StaticCardsEvent)action).getActions().get(index));
						customCards.add(card);
					}
				}
			}
			return HomeState.copy$default(homeState, customCards, null, null, null, 14, null);

		} else if (action instanceof WelcomeEvent) {
			//use the greeting with the passenger's first name if there is one, else the default welcome message
			String firstName;
			Passenger passenger = ((WelcomeEvent)action).getPassenger();
			if (passenger != null) {
				// A passenger whose first name is blank, such as "  ", also gets the default
				// welcome.
				if (!StringsKt.isBlank((CharSequence)passenger.getFirstName())) {
					// The result is the greeting, one space, then the first name.
					firstName = ((WelcomeEvent)action).getGreeting() + " " + passenger.getFirstName();
				} else {
					firstName = ((WelcomeEvent)action).getDefaultWelcome();
				}
			} else {
				firstName = ((WelcomeEvent)action).getDefaultWelcome();
			}
			return homeState.copy(homeState.getCustomCards(), firstName, homeState.getDynamicViewList(), homeState.getLocationEnabled(), homeState.getResult(), homeState.getPushNotification());

		} else if (action instanceof DynamicViewsEvent) {
			//filter for valid cards and add to custom dynamic view list
			List dynamicViewList = (List)(new ArrayList());
			if (!((DynamicViewsEvent)action).getDynamicViews().isEmpty()) {
				Iterator viewIterator = ((DynamicViewsEvent)action).getDynamicViews().iterator();

				while(viewIterator.hasNext()) {
					Object tile = viewIterator.next();
					DynamicView view = (DynamicView)tile;
					boolean isValid = false;
					// A view is kept only if its name is non-empty and it is either enabled or a
					// default view; an enabled view with an empty name is dropped.
					if (view.getName().length() > 0 && (view.isEnabled() || view.isDefault())) {
						isValid = true;
					}

					if (isValid) {
						dynamicViewList.add(tile);
					}
				}
			}
			return HomeState.copy$default(homeState, null, null, dynamicViewList, null, 11, null);

		} else if (action instanceof RefreshStartEvent) {
			//keep the current values when refresh flow starts
			return HomeState.copy$default(homeState, null, null, null, null, 15, null);

		} else if (action instanceof LocationEnabledEvent) {
			//update location enabled state to true
			return HomeState.copy$default(homeState, null, null, null, Boolean.valueOf(true), 7, null);

		} else {
			//update location enabled state to false
			return action instanceof LocationDisabledEvent ? HomeState.copy$default(homeState, null, null, null, Boolean.valueOf(false), 7, null) : homeState.copy(homeState.getCustomCards(), homeState.getWelcomeString(), homeState.getDynamicViewList(), homeState.getLocationEnabled());
		}
	}

	//parse the action json, update action, actionData and flowType fields
	private static final void parseActionJson(CardData card, String actionJson) {
		//on failure the error is logged
		try {
			// optString returns an empty string for a missing key, so a card whose JSON has no
			// flowType gets an empty flow type, not null.
			JSONObject json = SafeJSON.parse(actionJson, null, 1, null);
			card.setAction(json.optString("action"));
			card.setActionData(json.optString("actionData"));
			card.setFlowType(json.optString("flowType"));
		} catch (Exception e) {
			// A failure is only logged; the caller still adds the card, keeping any action fields
			// set before the exception.
			ErrorLogger.log(e.toString());
		}
	}
}
