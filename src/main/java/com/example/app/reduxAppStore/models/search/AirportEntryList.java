/*
 * The constructor numbers each tab by its position and selects the first. selectTab then keeps the
 * selected index and every tab's selected flag in step, and the getters turn the index back into a
 * tab.
 */
package com.example.app.reduxAppStore.models.search;

import java.util.ArrayList;

import shared.app.core.data.model.tab.TabViewObject;

/** The trip-type tabs of a search ("R" round trip, "O" one way) and which one is selected (the first at start). */
public class AirportEntryList {
    private ArrayList<TabViewObject> tabs;
    private int selected;

    public AirportEntryList(ArrayList<TabViewObject> tabs) {
        this.tabs = tabs;
        // Indexes are written onto the caller's own tab objects, since the list is kept, not
        // copied.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setIndex(i);
        }
        if (!tabs.isEmpty()) {
            selectTab(tabs.get(0));
        }
    }

    public ArrayList<TabViewObject> getTabs() { return tabs; }

    /**
     * Null when selected is past the end, as with an empty list, where it stays 0.
     */
    public TabViewObject getSelectedTab() { return selected < tabs.size() ? tabs.get(selected) : null; }
    public TabViewObject getTabType() { return getSelectedTab(); }
    public TabViewObject getTripType() { return getSelectedTab(); }

    /** Selects the given tab, or the tab with its code. */
    public void selectTab(TabViewObject tab) {
        int index = tabs.indexOf(tab);
        // Runs only when indexOf found nothing. It then matches by code, and the first tab with an
        // equal non-null code stops the loop.
        for (int i = 0; index < 0 && i < tabs.size(); i++) {
            String code = tabs.get(i).getCode();
            if (code != null && code.equals(tab.getCode())) {
                index = i;
            }
        }
        // With no match, the selection and every flag stay as they were.
        if (index >= 0) {
            selected = index;
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).setSelected(i == index);
            }
        }
    }
}
