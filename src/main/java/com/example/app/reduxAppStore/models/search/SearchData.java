/*
 * Gathers the parts of a search, each held by reference, along with flags and an id. isStale
 * checks that every part a comparison needs is present, and matches compares two searches on the
 * fields that make them the same search. It is parcelled as Gson JSON.
 */
package com.example.app.reduxAppStore.models.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A flight search as the search page edits it and as it is stored ("search_data_key", the recent
 * searches) with Gson: trip type tabs, airports, dates, travellers, cabin and the flexible-dates
 * option. It travels in bundles as its JSON text.
 */
public class SearchData implements Parcelable {
    /**
     * False makes isStale report the search as stale, whatever its parts hold.
     */
    private boolean valid;
    private AirportEntryList tripData;
    private AirportData airportData;
    private CalendarData calendarData;
    private PassengerList passengerList;
    private CabinClass cabinClass;
    private FlightOptions flightOptions;
    /**
     * A separate flag. matches decides round trips from the selected tab's code instead.
     */
    private boolean roundTrip;
    private boolean payWithMiles;
    private boolean dataLoaded;
    private boolean saved;
    private String id;
    /** The promotion and corporate codes typed on the page for this search; neither is stored. */
    private transient String promoCode;
    private transient String corporateCode;

    /**
     * roundTrip, payWithMiles, dataLoaded and saved stay false, and id and the codes stay null,
     * until their setters run.
     */
    public SearchData(boolean valid, AirportEntryList tripData, AirportData airportData, CalendarData calendarData,
                      PassengerList passengerList, CabinClass cabinClass, FlightOptions flightOptions) {
        this.valid = valid;
        this.tripData = tripData;
        this.airportData = airportData;
        this.calendarData = calendarData;
        this.passengerList = passengerList;
        this.cabinClass = cabinClass;
        this.flightOptions = flightOptions;
    }

    public boolean isValid() { return valid; }

    public AirportEntryList getTripData() { return tripData; }
    public AirportEntryList getTabs() { return tripData; }
    public AirportEntryList getTripInfo() { return tripData; }
    public AirportEntryList getSearchRequest() { return tripData; }

    public AirportData getAirportData() { return airportData; }
    public AirportData getCityPair() { return airportData; }

    public CalendarData getCalendarData() { return calendarData; }
    public CalendarData getCalendar() { return calendarData; }
    public void setCalendarData(CalendarData calendarData) { this.calendarData = calendarData; }

    public PassengerList getPassengerList() { return passengerList; }
    public PassengerList getPassengers() { return passengerList; }
    public PassengerList getPassengerInfo() { return passengerList; }

    public CabinClass getCabinClass() { return cabinClass; }
    public CabinClass getCabin() { return cabinClass; }
    public CabinClass getCabinSelection() { return cabinClass; }
    public void setCabinClass(CabinClass cabinClass) { this.cabinClass = cabinClass; }

    public FlightOptions getFlightOptions() { return flightOptions; }
    public FlightOptions getOptionOne() { return flightOptions; }

    public boolean getRoundTrip() { return roundTrip; }
    public void setRoundTrip(boolean roundTrip) { this.roundTrip = roundTrip; }
    public boolean isPayWithMiles() { return payWithMiles; }
    public void setPayWithMiles(boolean payWithMiles) { this.payWithMiles = payWithMiles; }
    public boolean getDataLoaded() { return dataLoaded; }
    public void setDataLoaded(boolean dataLoaded) { this.dataLoaded = dataLoaded; }
    public void setSaved(boolean saved) { this.saved = saved; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPromoCode() { return promoCode; }
    public void setPromoCode(String promoCode) { this.promoCode = promoCode; }
    public String getCorporateCode() { return corporateCode; }
    public void setCorporateCode(String corporateCode) { this.corporateCode = corporateCode; }

    /**
     * Stored data that cannot be shown any more: marked invalid, or missing a part (as data
     * written by another version of the app may be).
     */
    public boolean isStale() {
        // Checked in this order so getSelectedTab is called only once tripData is known to be
        // non-null. A list with no tabs has no selected tab and so counts as stale.
        return !valid || tripData == null || tripData.getSelectedTab() == null || airportData == null
                || calendarData == null || passengerList == null || cabinClass == null || flightOptions == null;
    }

    /**
     * The same search as other: same trip type, airports, travel days, traveller count and cabin.
     * The return day counts for round trips only.
     */
    public boolean matches(SearchData other) {
        // Staleness of either side is checked first, which also makes every part used below
        // non-null. A stale search matches nothing, not even itself.
        if (other == null || isStale() || other.isStale()) {
            return false;
        }
        // Only this object's trip type decides whether return days are compared. The type equality
        // below rejects a mismatch anyway.
        String type = tripData.getSelectedTab().getCode();
        // For example, two one-way ("O") searches with the same route, departure day, traveller
        // total 2 and cabin index 1 match even if their return texts differ. As round trips ("R")
        // they would not.
        boolean sameReturn = !"R".equals(type)
                || (eq(calendarData.getArrDay(), other.calendarData.getArrDay())
                && eq(calendarData.getArrMonth(), other.calendarData.getArrMonth())
                && eq(calendarData.getArrYear(), other.calendarData.getArrYear()));
        // Weekday texts, instants, zones, airport names, the passenger breakdown, the
        // flexible-dates option and the codes are all ignored. Of the travellers, only the total
        // counts.
        return eq(type, other.tripData.getSelectedTab().getCode())
                && eq(airportData.getDepCode(), other.airportData.getDepCode())
                && eq(airportData.getArrCode(), other.airportData.getArrCode())
                && eq(calendarData.getDepDay(), other.calendarData.getDepDay())
                && eq(calendarData.getDepMonth(), other.calendarData.getDepMonth())
                && eq(calendarData.getDepYear(), other.calendarData.getDepYear())
                && sameReturn
                && passengerList.getCount() == other.passengerList.getCount()
                && cabinClass.getSelectedIndex() == other.cabinClass.getSelectedIndex();
    }

    private static boolean eq(String a, String b) {
        // Two nulls are equal, and a null and a value are not.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Transient promoCode and corporateCode are left out of the JSON, so a parcel round trip
        // returns them as null.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<SearchData> CREATOR = new Creator<SearchData>() {
        @Override
        public SearchData createFromParcel(Parcel source) {
            // Gson rebuilds the nested parts from the JSON, and a null string gives a null
            // SearchData.
            return new Gson().fromJson(source.readString(), SearchData.class);
        }

        @Override
        public SearchData[] newArray(int size) {
            return new SearchData[size];
        }
    };
}
