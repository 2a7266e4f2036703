/*
 * Nine values are fixed by the constructor and only read afterwards. The list fields hold their
 * texts as given, without parsing, so the readers do any JSON decoding.
 */
package com.example.app.reduxAppStore.models.search;

/**
 * The airport lists the timetable's airport picker offers: the route restrictions and airport list
 * (JSON texts), the list shown, the key it was stored under, the picker's search type, whether
 * typing filters it, the airport chosen, and whether recent airports and the nearest airport
 * are offered.
 */
public class AirportListData {
    private String routeRestrictionList;
    private String airportList;
    private String displayedAirportList;
    private String airportListKey;
    private String searchType;
    private boolean isSearchEnabled;
    /**
     * Kept as a code string, not as an AirportItem.
     */
    private String selectedAirportCode;
    private boolean recentAirports;
    private boolean geoLocationEnabled;

    /**
     * Arguments are stored in field order and none is checked, so nulls pass straight through to
     * the getters.
     */
    public AirportListData(String routeRestrictionList, String airportList, String displayedAirportList,
                           String airportListKey, String searchType, boolean isSearchEnabled,
                           String selectedAirportCode, boolean recentAirports, boolean geoLocationEnabled) {
        this.routeRestrictionList = routeRestrictionList;
        this.airportList = airportList;
        this.displayedAirportList = displayedAirportList;
        this.airportListKey = airportListKey;
        this.searchType = searchType;
        this.isSearchEnabled = isSearchEnabled;
        this.selectedAirportCode = selectedAirportCode;
        this.recentAirports = recentAirports;
        this.geoLocationEnabled = geoLocationEnabled;
    }

    public String getRouteRestrictionList() { return routeRestrictionList; }
    public String getAirportList() { return airportList; }
    public String getDisplayedAirportList() { return displayedAirportList; }
    public String getAirportListKey() { return airportListKey; }
    public String getSearchType() { return searchType; }
    /**
     * Only this boolean keeps the is-prefix; the other two are read through getRecentAirports and
     * getGeoLocationEnabled.
     */
    public boolean isSearchEnabled() { return isSearchEnabled; }
    public String getSelectedAirportCode() { return selectedAirportCode; }
    public boolean getRecentAirports() { return recentAirports; }
    public boolean getGeoLocationEnabled() { return geoLocationEnabled; }
}
