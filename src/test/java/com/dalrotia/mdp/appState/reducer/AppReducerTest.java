/*
 * Checks the reducers combined in appReducer by feeding actions through it the way the store does,
 * one after another from the initial state. Each test names one reducer and asserts the slice of
 * AppState it owns. Several also show what an unrelated action does next: some slices keep their
 * value, others fall back to null.
 */
package com.dalrotia.mdp.appState.reducer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.mobile.android.home.redux.actions.CardActionEvent;
import app.mobile.android.home.redux.actions.DateRangeChangeEvent;
import app.mobile.android.home.redux.actions.DateRangeResetEvent;
import app.mobile.android.home.model.daterange.DateRangeModel;
import app.mobile.android.home.redux.actions.HideEvent;
import app.mobile.android.home.redux.actions.LoadingStartEvent;
import app.mobile.android.home.redux.actions.LoginResultEvent;
import app.mobile.android.home.redux.actions.NavigateEvent;
import app.mobile.android.home.redux.actions.ProgressEvent;
import app.mobile.android.home.redux.actions.RefreshStartEvent;
import app.mobile.android.home.redux.actions.ShowEvent;
import app.mobile.android.home.redux.actions.SubtitleEvent;
import app.mobile.android.home.redux.actions.TitleEvent;
import app.mobile.android.home.model.itinerary.ItineraryInfo;
import app.mobile.android.home.redux.state.ToolbarState;
import com.dalrotia.mdp.appState.state.AppState;
import org.junit.Test;
import org.rekotlin.Action;

/** The reducers' rules as the store runs them: each action through appReducer, grouped by reducer. */
public class AppReducerTest {
    /**
     * An action no reducer handles. It builds the initial state and shows what each slice does on
     * an unrelated action.
     */
    private static final Action OTHER = new Action() {
    };

    private static AppState reduce(Action... actions) {
        // A null state makes appReducer produce its initial state, as a store does when created.
        AppState state = AppReducerKt.appReducer(OTHER, null);
        for (Action action : actions) {
            state = AppReducerKt.appReducer(action, state);
        }
        return state;
    }

    @Test
    public void filterReducerKeepsANavigationForOneActionOnly() {
        AppState navigated = reduce(new NavigateEvent("HomeFragment", "SEARCH_PAGE", null, null));
        assertEquals("SEARCH_PAGE", navigated.getStateEvent().getAction());
        assertEquals("HomeFragment", navigated.getStateEvent().getSource());
        // One unrelated action later the navigation event is gone, so it lasts for exactly one
        // action.
        assertNull(AppReducerKt.appReducer(OTHER, navigated).getStateEvent());
    }

    @Test
    public void itineraryReducerKeepsTheTitleAndTheSubtitleApart() {
        ItineraryInfo info = reduce(new TitleEvent("Your trip"), new SubtitleEvent("Paris")).getItineraryState().getItinerary();
        assertEquals("Your trip", info.getTitle());
        assertEquals("Paris", info.getSubtitle());
    }

    @Test
    public void toolbarReducerTracksLoadingAndTheLoginRedirect() {
        assertTrue(reduce(new LoadingStartEvent()).getToolbarState().isLoading());
        // The login result ends loading and keeps its URL in loginError.
        ToolbarState loggedIn = reduce(new LoadingStartEvent(), new LoginResultEvent("https://host/next")).getToolbarState();
        assertFalse(loggedIn.isLoading());
        assertEquals("https://host/next", loggedIn.getLoginError());
    }

    @Test
    public void visibilityReducerShowsHidesAndForgets() {
        assertTrue(reduce(new ShowEvent()).getVisibilityState().getVisible());
        assertFalse(reduce(new ShowEvent(), new HideEvent()).getVisibilityState().getVisible());
        // An unrelated action resets the visibility slice to null instead of keeping the last
        // show.
        assertNull(reduce(new ShowEvent(), OTHER).getVisibilityState());
    }

    @Test
    public void progressReducerKeepsTheLastProgressThroughOtherActions() {
        // Unlike visibility, the progress slice keeps its false value through an unrelated action.
        assertEquals(Boolean.FALSE, reduce(new ProgressEvent(false), OTHER).getProgressState().getProgress());
    }

    @Test
    public void loadingReducerStartsOnRefreshOnly() {
        assertTrue(reduce(new RefreshStartEvent()).getLoadingState().isLoading());
        // Loading is set by a refresh start and is gone after any other action.
        assertNull(reduce(new RefreshStartEvent(), OTHER).getLoadingState());
    }

    @Test
    public void recentSearchReducerHoldsTheLastCardAction() {
        AppState state = reduce(new CardActionEvent("NEW_SEARCH", "data"));
        assertEquals("NEW_SEARCH", state.getRecentSearchState().getCard());
        assertEquals("data", state.getRecentSearchState().getCardAction());
    }

    @Test
    public void dateRangeReducerShowsTheRangeOnResetAndMovesItOnAChange() {
        DateRangeModel shown = reduce(new DateRangeResetEvent()).getDateRangeState().getDateRange();
        assertTrue(shown.getVisible());
        // Two days ahead of now in milliseconds. The end passed below is one day after this start.
        long start = System.currentTimeMillis() + 2 * 86_400_000L;
        // The reset makes the range visible. The change keeps it visible and moves the calendar's
        // start.
        DateRangeModel changed = reduce(new DateRangeResetEvent(), new DateRangeChangeEvent(start, start + 86_400_000L, 3)).getDateRangeState().getDateRange();
        assertTrue(changed.getVisible());
        assertEquals(start, changed.getCalendar().getStartMillis());
    }
}
