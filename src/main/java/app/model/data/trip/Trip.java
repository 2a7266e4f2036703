/*
 * Models a stored booking as Gson reads and writes it. A few setters cover the state the app
 * updates after loading: refresh progress, the boarding-pass flag, the check-in-open flag and the
 * window bounds. Each of the six record-locator accessors returns the same field, so any of them
 * identifies the trip. The trip's flights are the Segment objects in segments.
 */
package app.model.data.trip;

import java.util.ArrayList;

/**
 * One booking in the stored trip list (DB_TRIPLIST), read and written with Gson: the field names
 * are the JSON keys. The record locator is also the booking reference, the PNR and the trip id.
 * Times are epoch milliseconds; departureDateTime/arrivalDateTime are "yyyyMMddHHmm" texts;
 * departureDate is a JSON array of the journeys, [{"beginDateTimeGMT": ms, "eloc": code}].
 */
public class Trip {
    private String recordLocator;
    private String lastName;
    private String passengerName;
    private String destinationCode;
    private String countryCode;
    private String originCity;
    private String destinationCity;
    private String originAirportCode;
    private String destinationAirportCode;
    private String departureDateTime;
    private String arrivalDateTime;
    private long departureTime;
    private String duration;
    private String startDate;
    private String endDate;
    private String departureDate;
    /**
     * checkinOpenTime and checkinCloseTime come only from the JSON, while windowStart and
     * windowEnd also have setters; nothing here keeps the two pairs equal.
     */
    private long checkinOpenTime;
    private long checkinCloseTime;
    /**
     * The Gson keys are the field names, including isCheckedIn and isCheckinOpen. Only
     * isCheckinOpen has a setter, setCheckInWindowOpen.
     */
    private boolean isCheckedIn;
    private boolean isCheckinOpen;
    /**
     * isRefreshing and boardingPassFlag are plain fields, so Gson writes them with the rest
     * whenever the trip is serialised.
     */
    private boolean isRefreshing;
    private boolean isFFLinked;
    private boolean boardingPassFlag;
    private long windowStart;
    private long windowEnd;
    /**
     * The list starts empty, and Trip has only the default constructor, so Gson keeps this empty
     * list when the JSON has no segments key. An explicit null in the JSON still replaces it with
     * null.
     */
    private ArrayList<Segment> segments = new ArrayList<>();

    public String getRecordLocator() { return recordLocator; }
    public String recordLocator() { return recordLocator; }
    public String getBookingRef() { return recordLocator; }
    public String bookingRef() { return recordLocator; }
    public String getPnr() { return recordLocator; }
    public String tripId() { return recordLocator; }
    public String getLastName() { return lastName; }
    public String getPassengerName() { return passengerName; }
    public String getDestinationCode() { return destinationCode; }
    public String getCountryCode() { return countryCode; }
    public String getOriginCity() { return originCity; }
    public String getDestinationCity() { return destinationCity; }
    public String getOriginAirportCode() { return originAirportCode; }
    public String getDestinationAirportCode() { return destinationAirportCode; }
    public String getDepartureDateTime() { return departureDateTime; }
    public String getArrivalDateTime() { return arrivalDateTime; }
    public long getDepartureTime() { return departureTime; }
    public long departureTime() { return departureTime; }
    public String getDuration() { return duration; }
    public String getStartDate() { return startDate; }
    public String getEndDate() { return endDate; }
    public String getDepartureDate() { return departureDate; }
    public String departureDate() { return departureDate; }
    public long getCheckinOpenTime() { return checkinOpenTime; }
    public long getCheckinCloseTime() { return checkinCloseTime; }
    public boolean isCheckedIn() { return isCheckedIn; }
    public boolean isCheckinOpen() { return isCheckinOpen; }
    public boolean isRefreshing() { return isRefreshing; }
    public void setRefreshing(boolean refreshing) { this.isRefreshing = refreshing; }
    public boolean isFFLinked() { return isFFLinked; }
    public boolean getBoardingPassFlag() { return boardingPassFlag; }
    public void setBoardingPassFlag(boolean flag) { this.boardingPassFlag = flag; }
    public void setCheckInWindowOpen(boolean open) { this.isCheckinOpen = open; }
    public long getWindowStart() { return windowStart; }
    public void setWindowStart(long windowStart) { this.windowStart = windowStart; }
    public long getWindowEnd() { return windowEnd; }
    public void setWindowEnd(long windowEnd) { this.windowEnd = windowEnd; }
    /**
     * Both accessors return the live list, so adding or removing a segment through them changes
     * the trip itself.
     */
    public ArrayList<Segment> getSegments() { return segments; }
    public ArrayList<Segment> segments() { return segments; }
}
