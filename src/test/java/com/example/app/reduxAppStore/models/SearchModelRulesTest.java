/*
 * Deals and the stale search are parsed by Gson from partial JSON, which leaves the fields not
 * named at their defaults or null. Full searches come from search(), which varies only the trip
 * type and the return day.
 */
package com.example.app.reduxAppStore.models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.app.reduxAppStore.models.deals.DealObject;
import com.example.app.reduxAppStore.models.search.AirportData;
import com.example.app.reduxAppStore.models.search.AirportEntryList;
import com.example.app.reduxAppStore.models.search.CabinClass;
import com.example.app.reduxAppStore.models.search.CalendarData;
import com.example.app.reduxAppStore.models.search.FlightOptions;
import com.example.app.reduxAppStore.models.search.PassengerList;
import com.example.app.reduxAppStore.models.search.SearchData;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Pair;
import shared.app.core.data.model.tab.TabViewObject;

/** The rules the search models hold: which deals can still be booked and when two searches are the same. */
public class SearchModelRulesTest {

    /**
     * Everything except the trip-type code and the return day is fixed, so any difference in
     * matches comes from those two.
     */
    private static SearchData search(String type, String returnDay) {
        AirportEntryList tabs = new AirportEntryList(new ArrayList<>(Arrays.asList(
                new TabViewObject("R", "Round trip"), new TabViewObject("O", "One way"))));
        // Selects the tab through a new TabViewObject that has the trip-type code and an empty
        // label.
        tabs.selectTab(new TabViewObject(type, ""));
        CalendarData dates = new CalendarData("12", "May", "2030", "Sunday", returnDay, "May", "2030", "Sunday",
                1L, 2L, type, 0L, 0L, new Pair<>(1L, "UTC"), new Pair<>(2L, "UTC"));
        return new SearchData(true, tabs, new AirportData("LHR", "London", "CDG", "Paris"), dates,
                new PassengerList("1", new ArrayList<>()), new CabinClass(0), new FlightOptions(true, false));
    }

    @Test
    public void aDealCanBeBookedUntilItsPeriodEnds() {
        long now = System.currentTimeMillis();
        Gson gson = new Gson();
        assertTrue(gson.fromJson("{\"endDate\":" + (now + 86_400_000L) + "}", DealObject.class).isValid());
        assertFalse(gson.fromJson("{\"endDate\":" + (now - 86_400_000L) + "}", DealObject.class).isValid());
        // A deal with no endDate at all counts as bookable.
        assertTrue(gson.fromJson("{\"depCode\":\"LHR\"}", DealObject.class).isValid());
    }

    @Test
    public void theReturnDayMakesRoundTripsDifferentButNotOneWayTrips() {
        // One-way searches 12 May to 19 May and 12 May to 26 May match because the return day is
        // ignored. As round trips they differ, and a change of trip type alone also breaks the
        // match.
        assertTrue(search("O", "19").matches(search("O", "26")));
        assertFalse(search("R", "19").matches(search("R", "26")));
        assertFalse(search("O", "19").matches(search("R", "19")));
    }

    @Test
    public void storedSearchMissingAPartIsStale() {
        assertFalse(search("R", "19").isStale());
        // Gson fills only valid, leaving tabs, airports, dates and the rest null, which isStale
        // reports as stale.
        assertTrue(new Gson().fromJson("{\"valid\":true}", SearchData.class).isStale());
    }
}
