/*
 * Holds a search's travel dates twice: as display texts per part, and as epoch instants with their
 * zones. It also holds the trip type and the selectable range. Nothing keeps the texts and the
 * instants in step: each setter changes one field, and many getters are second names for the same
 * field. The first constructor stores everything as given, while the mask constructor builds the
 * zone pairs from the instants.
 */
package com.example.app.reduxAppStore.models.search;

import java.util.TimeZone;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The travel dates of a search: the departure ("dep…") and return ("arr…") day, month, year and
 * weekday texts, the two instants (epoch ms), the trip type ("R"/"O"), the selectable range and
 * each instant with the time zone it was picked in.
 */
public class CalendarData {
    private String depDay;
    private String depMonth;
    private String depYear;
    private String depWeekday;
    private String arrDay;
    private String arrMonth;
    private String arrYear;
    private String arrWeekday;
    private long startMillis;
    private long endMillis;
    private String tripType;
    private long minActiveMillis;
    private long maxActiveMillis;
    /**
     * Each pair couples an instant with a zone id. The mask constructor copies startMillis and
     * endMillis into them, but the millis setters never touch the pairs, so after setStartMillis
     * the two can differ.
     */
    private Pair<Long, String> startZone;
    private Pair<Long, String> endZone;

    /**
     * Stores every argument as given, the zone pairs included. It does not check that startMillis
     * comes before endMillis or lies inside the active range.
     */
    public CalendarData(String depDay, String depMonth, String depYear, String depWeekday,
                        String arrDay, String arrMonth, String arrYear, String arrWeekday,
                        long startMillis, long endMillis, String tripType,
                        long minActiveMillis, long maxActiveMillis,
                        Pair<Long, String> startZone, Pair<Long, String> endZone) {
        this.depDay = depDay;
        this.depMonth = depMonth;
        this.depYear = depYear;
        this.depWeekday = depWeekday;
        this.arrDay = arrDay;
        this.arrMonth = arrMonth;
        this.arrYear = arrYear;
        this.arrWeekday = arrWeekday;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.tripType = tripType;
        this.minActiveMillis = minActiveMillis;
        this.maxActiveMillis = maxActiveMillis;
        this.startZone = startZone;
        this.endZone = endZone;
    }

    /**
     * For Java callers: bits 13 and 14 of mask give the zones their default, each instant in the
     * device's time zone (the zone arguments are then ignored).
     */
    public CalendarData(String depDay, String depMonth, String depYear, String depWeekday,
                        String arrDay, String arrMonth, String arrYear, String arrWeekday,
                        long startMillis, long endMillis, String tripType,
                        long minActiveMillis, long maxActiveMillis,
                        String startZone, String endZone, int mask, DefaultConstructorMarker marker) {
        // A null zone is treated like a set bit. With mask 0x2000 and startZone "Europe/Paris",
        // the start still gets TimeZone.getDefault().getID(), and mask 0 with a null endZone does
        // the same for the end. Each pair's first value is always the matching instant.
        this(depDay, depMonth, depYear, depWeekday, arrDay, arrMonth, arrYear, arrWeekday,
                startMillis, endMillis, tripType, minActiveMillis, maxActiveMillis,
                new Pair<>(startMillis, (mask & 0x2000) != 0 || startZone == null ? TimeZone.getDefault().getID() : startZone),
                new Pair<>(endMillis, (mask & 0x4000) != 0 || endZone == null ? TimeZone.getDefault().getID() : endZone));
    }

    public String getDepDay() { return depDay; }
    public void setDepDay(String depDay) { this.depDay = depDay; }
    public String getDepMonth() { return depMonth; }
    public void setDepMonth(String depMonth) { this.depMonth = depMonth; }
    public String getDepYear() { return depYear; }
    public void setDepYear(String depYear) { this.depYear = depYear; }
    public String getDepWeekday() { return depWeekday; }
    public void setDepWeekday(String depWeekday) { this.depWeekday = depWeekday; }
    public String getArrDay() { return arrDay; }
    public void setArrDay(String arrDay) { this.arrDay = arrDay; }
    public String getArrMonth() { return arrMonth; }
    public void setArrMonth(String arrMonth) { this.arrMonth = arrMonth; }
    public String getArrYear() { return arrYear; }
    public void setArrYear(String arrYear) { this.arrYear = arrYear; }
    public String getArrWeekday() { return arrWeekday; }
    public void setArrWeekday(String arrWeekday) { this.arrWeekday = arrWeekday; }

    /**
     * getDepartureDay, getDepartureMonth and getDepartureYear read the dep texts, and
     * getReturnDay, getReturnMonth and getReturnYear read the arr texts.
     */
    public String getDepartureDay() { return depDay; }
    public String getDepartureMonth() { return depMonth; }
    public String getDepartureYear() { return depYear; }
    public String getReturnDay() { return arrDay; }
    public String getReturnMonth() { return arrMonth; }
    public String getReturnYear() { return arrYear; }
    /**
     * These four unprefixed getters read the return (arr) fields, not the departure ones.
     */
    public String getDay() { return arrDay; }
    public String getMonth() { return arrMonth; }
    public String getYear() { return arrYear; }
    public String getWeekday() { return arrWeekday; }

    public long getStartMillis() { return startMillis; }
    public void setStartMillis(long startMillis) { this.startMillis = startMillis; }
    /**
     * Writes startMillis just as setStartMillis does. Neither one changes startZone.
     */
    public void setTimeInMillis(long startMillis) { this.startMillis = startMillis; }
    public long getEndMillis() { return endMillis; }
    public void setEndMillis(long endMillis) { this.endMillis = endMillis; }
    /**
     * getStartDate, getDepartureDate, getEndDate and getReturnDate return epoch ms as long, not
     * Date objects.
     */
    public long getStartDate() { return startMillis; }
    public long getEndDate() { return endMillis; }
    public long getDepartureDate() { return startMillis; }
    public long getReturnDate() { return endMillis; }

    public String getTripType() { return tripType; }
    public void setTripType(String tripType) { this.tripType = tripType; }
    /**
     * Returns tripType itself.
     */
    public String getPickerMode() { return tripType; }

    public long getMinActiveMillis() { return minActiveMillis; }
    public void setMinActiveMillis(long minActiveMillis) { this.minActiveMillis = minActiveMillis; }
    public long getMaxActiveMillis() { return maxActiveMillis; }
    public void setMaxActiveMillis(long maxActiveMillis) { this.maxActiveMillis = maxActiveMillis; }
    /**
     * Three names for each bound: getMinActiveMillis, getMinDateInMillis and getStartValue read
     * minActiveMillis, and their max counterparts read maxActiveMillis.
     */
    public long getMinDateInMillis() { return minActiveMillis; }
    public long getMaxDateInMillis() { return maxActiveMillis; }
    public long getStartValue() { return minActiveMillis; }
    public long getEndValue() { return maxActiveMillis; }

    public Pair<Long, String> getStartZone() { return startZone; }
    /**
     * A pair set here may carry an instant other than startMillis, and nothing compares them.
     */
    public void setStartZone(Pair<Long, String> startZone) { this.startZone = startZone; }
    public Pair<Long, String> getEndZone() { return endZone; }
    public void setEndZone(Pair<Long, String> endZone) { this.endZone = endZone; }
    /**
     * getDeparture and getArrival return the zone pairs, not airport data.
     */
    public Pair<Long, String> getDeparture() { return startZone; }
    public Pair<Long, String> getArrival() { return endZone; }
}
