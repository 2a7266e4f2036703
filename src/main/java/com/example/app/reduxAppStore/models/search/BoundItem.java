/*
 * Immutable once built: the constructor sets six values and plain getters read them. The argument
 * order puts the two codes, then the time, then the two names, then the zone.
 */
package com.example.app.reduxAppStore.models.search;

/** One flight of a search: from and to (code and name), when (epoch ms) and in which time zone. */
public class BoundItem {
    private String depCode;
    private String arrCode;
    /**
     * A primitive long, unlike the boxed dates of AirportItem and DealObject, so a bound always
     * has an instant, and 0 means the epoch itself.
     */
    private long timeMillis;
    private String depName;
    private String arrName;
    private String timeZone;

    public BoundItem(String depCode, String arrCode, long timeMillis, String depName, String arrName, String timeZone) {
        this.depCode = depCode;
        this.arrCode = arrCode;
        this.timeMillis = timeMillis;
        this.depName = depName;
        this.arrName = arrName;
        this.timeZone = timeZone;
    }

    public String getDepCode() { return depCode; }
    public String getArrCode() { return arrCode; }
    public long getTimeMillis() { return timeMillis; }
    public String getDepName() { return depName; }
    public String getArrName() { return arrName; }
    public String getTimeZone() { return timeZone; }
}
