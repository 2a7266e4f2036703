/*
 * Runs the home screen's reducers through appReducer. It covers custom cards built from a
 * static-cards action's parallel lists, the welcome greeting, and the recent search result and
 * shown push. It also covers splitting boarding passes into upcoming and past, and turning a page
 * header JSON into header state. reduce starts from the initial state and applies each action in
 * turn, so later actions see what earlier ones left.
 */
package com.dalrotia.mdp.appState.reducer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.home.events.NotificationShown;
import app.home.model.cards.CardData;
import app.home.state.BoardingPassData;
import app.home.state.HomeState;
import app.home.state.RecentSearchResult;
import app.mobile.android.home.redux.actions.FlightIdsEvent;
import app.mobile.android.home.redux.actions.FlightListEvent;
import app.mobile.android.home.redux.actions.HeaderJsonEvent;
import app.mobile.android.home.redux.actions.LoadingEvent;
import app.mobile.android.home.redux.actions.ResetBoardingPassEvent;
import app.mobile.android.home.redux.actions.StaticCardsEvent;
import app.mobile.android.home.redux.actions.WelcomeEvent;
import app.mobile.android.home.redux.state.HeaderState;
import app.model.data.passenger.Passenger;
import app.search.events.RecentSearchStateEvent;
import com.dalrotia.mdp.appState.state.AppState;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.rekotlin.Action;
import redux.models.boardingpass.BoardingPass;

/** The home screen's reducers (cards and welcome, boarding passes, header) through appReducer. */
public class HomeReducersTest {
    /**
     * An action no reducer handles, used only to obtain the initial state.
     */
    private static final Action OTHER = new Action() {
    };

    private static AppState reduce(Action... actions) {
        AppState state = AppReducerKt.appReducer(OTHER, null);
        for (Action action : actions) {
            state = AppReducerKt.appReducer(action, state);
        }
        return state;
    }

    /**
     * Builds four parallel lists indexed alike: images, titles, subtitles and action JSON. The
     * second image is empty and the third action is not valid JSON.
     */
    private static StaticCardsEvent threeCardsWithoutTheSecondImage() {
        return new StaticCardsEvent(Arrays.asList("img1", "", "img3"), Arrays.asList("T1", "T2", "T3"),
                Arrays.asList("S1", "S2", "S3"), Arrays.asList("{\"action\":\"SEARCH_PAGE\"}", "{}", "not json"));
    }

    @Test
    public void cardListSkipsCardsWithoutImageAndKeepsTheirSourcePosition() {
        // The card without an image is dropped, yet ids keep the source position (pic1 and pic3).
        // The first card's action is read from its JSON.
        List<CardData> cards = reduce(threeCardsWithoutTheSecondImage()).getHomeState().getCustomCards();
        assertEquals(2, cards.size());
        assertEquals("img_home_custom_card_pic1", cards.get(0).getId());
        assertEquals("SEARCH_PAGE", cards.get(0).getAction());
        assertEquals("img_home_custom_card_pic3", cards.get(1).getId());
        assertEquals("T3", cards.get(1).getTitle());
    }

    @Test
    public void welcomeGreetsThePassengerByFirstNameAndKeepsTheCards() {
        Passenger passenger = new Gson().fromJson("{\"firstName\":\"Ana\"}", Passenger.class);
        // The welcome joins the greeting, a space and the first name. It leaves the cards from the
        // earlier action in place.
        HomeState home = reduce(threeCardsWithoutTheSecondImage(), new WelcomeEvent(passenger, "Hello", "Welcome")).getHomeState();
        assertEquals("Hello Ana", home.getWelcomeString());
        assertEquals(2, home.getCustomCards().size());
        // With no passenger, the fallback text is used on its own.
        assertEquals("Welcome", reduce(new WelcomeEvent(null, "Hello", "Welcome")).getHomeState().getWelcomeString());
    }

    @Test
    public void homeStateTakesTheRecentSearchResultAndClearsTheShownPush() {
        RecentSearchResult exists = new RecentSearchResult.ExistsResult();
        HomeState home = reduce(new RecentSearchStateEvent("RECENT_SEARCH_EXISTS", exists), new NotificationShown()).getHomeState();
        assertEquals(exists, home.getResult());
        // NotificationShown clears the stored push, leaving an empty external URL.
        assertEquals("", home.getPushNotification().getExternalUrl());
    }

    private static BoardingPass pass(long timestamp) {
        // Only the timestamp is set, and the split below goes by it.
        return new Gson().fromJson("{\"timestamp\":" + timestamp + "}", BoardingPass.class);
    }

    @Test
    public void expiredItemsSplitsPassesByTimeAndSortsThem() {
        long now = System.currentTimeMillis();
        // Timestamps at +2h, -2h, +1h and -1h from now, in mixed order.
        ArrayList<BoardingPass> passes = new ArrayList<>(Arrays.asList(pass(now + 7_200_000), pass(now - 7_200_000), pass(now + 3_600_000), pass(now - 3_600_000)));
        BoardingPassData data = reduce(new FlightIdsEvent(passes), new FlightListEvent(passes)).getBoardingPassData();
        // Upcoming passes come sorted soonest first (+1h, then +2h). Past ones come most recent
        // first (-1h, then -2h).
        assertEquals(Arrays.asList(now + 3_600_000, now + 7_200_000), Arrays.asList(data.getUpcoming().get(0).getTimestamp(), data.getUpcoming().get(1).getTimestamp()));
        assertEquals(Arrays.asList(now - 3_600_000, now - 7_200_000), Arrays.asList(data.getPast().get(0).getTimestamp(), data.getPast().get(1).getTimestamp()));
    }

    @Test
    public void expiredItemsMarksResetAndLoading() {
        // After a reset and a loading flag, the data counts as loaded, loading and empty at once.
        BoardingPassData data = reduce(new ResetBoardingPassEvent(), new LoadingEvent(true)).getBoardingPassData();
        assertTrue(data.isLoaded());
        assertTrue(data.isLoading());
        assertTrue(data.isEmpty());
    }

    @Test
    public void headerJsonShowsBackAndCloseUnlessTheConfirmationPageGoesHome() {
        // The back and cancel flags become the BACK and CLOSE icons, and a header without hidden
        // is visible.
        HeaderState page = reduce(new HeaderJsonEvent("{\"pageData\":{\"header\":{\"title\":\"Pay\",\"id\":\"FDCT\",\"backButtonForApp\":true,\"cancelButtonForApp\":true}}}")).getHeaderState();
        assertEquals("Pay", page.getTitle());
        assertEquals("BACK", page.getBackIcon());
        assertEquals("CLOSE", page.getCloseIcon());
        assertTrue(page.getVisible());
        // For the CONF page id, the close icon becomes HOME_NAV and homeNav is set, while hidden
        // makes the header invisible.
        HeaderState confirmation = reduce(new HeaderJsonEvent("{\"pageData\":{\"header\":{\"id\":\"CONF\",\"hidden\":true}}}")).getHeaderState();
        assertEquals("HOME_NAV", confirmation.getCloseIcon());
        assertTrue(confirmation.isHomeNav());
        assertFalse(confirmation.getVisible());
    }
}
