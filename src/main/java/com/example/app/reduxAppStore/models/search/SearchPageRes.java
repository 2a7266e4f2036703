/*
 * Wraps the values a new search screen opens with in final fields that the constructor fills once
 * and the getters return unchanged. The only value it works out itself is the traveller count,
 * which is fixed.
 */
package com.example.app.reduxAppStore.models.search;

import java.util.ArrayList;

import shared.app.core.data.model.tab.TabViewObject;

/**
 * What a new search starts from: the trip-type tabs, the departure/arrival placeholders (label as
 * the name, hint as the code), the departure offset and trip length in days, whether the
 * flexible-dates option shows and starts on, and the site's search count.
 */
public class SearchPageRes {
    /**
     * The list is stored as passed, not copied, so a caller that changes it afterwards changes
     * what getTabs returns.
     */
    private final ArrayList<TabViewObject> tabs;
    private final String depName;
    private final String depCode;
    private final String arrName;
    private final String arrCode;
    /**
     * Kept in days, as passed; nothing here checks the range, so any int, negative included,
     * reaches the getters.
     */
    private final int flightOptionsIndex;
    private final int tripLength;
    private final boolean flightOptionsA;
    private final boolean flightOptionsB;
    private final int siteSearchCount;

    public SearchPageRes(ArrayList<TabViewObject> tabs, String depName, String depCode, String arrName, String arrCode,
                         int flightOptionsIndex, int tripLength, boolean flightOptionsA, boolean flightOptionsB,
                         int siteSearchCount) {
        this.tabs = tabs;
        this.depName = depName;
        this.depCode = depCode;
        this.arrName = arrName;
        this.arrCode = arrCode;
        this.flightOptionsIndex = flightOptionsIndex;
        this.tripLength = tripLength;
        this.flightOptionsA = flightOptionsA;
        this.flightOptionsB = flightOptionsB;
        this.siteSearchCount = siteSearchCount;
    }

    public ArrayList<TabViewObject> getTabs() { return tabs; }
    public String getDepName() { return depName; }
    public String getDepCode() { return depCode; }
    public String getArrName() { return arrName; }
    public String getArrCode() { return arrCode; }
    public int getFlightOptionsIndex() { return flightOptionsIndex; }
    public int getTripLength() { return tripLength; }
    public boolean getFlightOptionsA() { return flightOptionsA; }
    public boolean getFlightOptionsB() { return flightOptionsB; }
    public int getSiteSearchCount() { return siteSearchCount; }

    /** A new search is for one traveller. */
    public int getPaxCount() { return 1; }
}
