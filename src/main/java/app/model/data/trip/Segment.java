/*
 * Describes one flight leg as Gson reads it from the stored trip list. Apart from the check-in
 * flag, which setCheckedIn changes in memory, nothing here is set after parsing.
 */
package app.model.data.trip;

/**
 * One flight of a trip in the stored trip list (DB_TRIPLIST). Times are epoch milliseconds; the
 * field names are the JSON keys.
 */
public class Segment {
    private String segmentId;
    private String airlineCode;
    private String flightNumber;
    private int boundIndex;
    /**
     * Each time has a plain field and a Gmt field, read from different JSON keys, so comparing one
     * of each mixes the two kinds.
     */
    private long departureTime;
    private long arrivalTime;
    private long departureTimeGmt;
    private long arrivalTimeGmt;
    private long duration;
    private String originCode;
    private String destinationCode;
    private String originAirportCode;
    private String destinationAirportCode;
    private String originCity;
    private String destinationCity;
    private String terminal;
    private String flightInfo;
    private String bookingClass;
    /**
     * The JSON key is isCheckedIn itself, because Gson uses the field name; renaming the field
     * would stop it being read from the stored list.
     */
    private boolean isCheckedIn;
    private String startTime;

    public String segmentId() { return segmentId; }
    public String getAirlineCode() { return airlineCode; }
    public String getFlightNumber() { return flightNumber; }
    public int getBoundIndex() { return boundIndex; }
    public long getDepartureTime() { return departureTime; }
    public long getArrivalTime() { return arrivalTime; }
    public long getDepartureTimeGmt() { return departureTimeGmt; }
    public long getArrivalTimeGmt() { return arrivalTimeGmt; }
    public long getDuration() { return duration; }
    public String getOriginCode() { return originCode; }
    public String getDestinationCode() { return destinationCode; }
    public String getOriginAirportCode() { return originAirportCode; }
    public String getDestinationAirportCode() { return destinationAirportCode; }
    public String getOriginCity() { return originCity; }
    public String getDestinationCity() { return destinationCity; }
    public String getTerminal() { return terminal; }
    public String getFlightInfo() { return flightInfo; }
    public String getBookingClass() { return bookingClass; }
    public boolean isCheckedIn() { return isCheckedIn; }
    /**
     * This changes only the in-memory object, not the stored JSON it was read from.
     */
    public void setCheckedIn(boolean checkedIn) { this.isCheckedIn = checkedIn; }

    /** The local departure as "yyyyMMddHHmm": with the segment id it names the flight in boarding-pass flags. */
    public String startTime() { return startTime; }
}
