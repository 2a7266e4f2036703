/*
 * A mutable pair of airports. The constructor sets all four fields. Every other member reads or
 * writes one of those four under one of several names, so a change through any setter shows in
 * every getter for that field.
 */
package com.example.app.reduxAppStore.models.search;

/** The departure and arrival airports of a search: code and display name ("City, Airport") of each. */
public class AirportData {
    private String depCode;
    private String depName;
    private String arrCode;
    private String arrName;

    /**
     * Nothing is checked, so any of the four may be null.
     */
    public AirportData(String depCode, String depName, String arrCode, String arrName) {
        this.depCode = depCode;
        this.depName = depName;
        this.arrCode = arrCode;
        this.arrName = arrName;
    }

    public String getDepCode() { return depCode; }
    public void setDepCode(String depCode) { this.depCode = depCode; }
    public String getDepName() { return depName; }
    public void setDepName(String depName) { this.depName = depName; }
    public String getArrCode() { return arrCode; }
    public void setArrCode(String arrCode) { this.arrCode = arrCode; }
    public String getArrName() { return arrName; }
    public void setArrName(String arrName) { this.arrName = arrName; }

    /**
     * Departure aliases: getDepartureCode and departureCode read depCode, while getDepartureName,
     * getDepartureCity, getSourceCity and departureLocation all read depName.
     */
    public String getDepartureCode() { return depCode; }
    public void setDepartureCode(String code) { this.depCode = code; }
    public String getDepartureName() { return depName; }
    public String getDepartureCity() { return depName; }
    public void setDepartureCity(String name) { this.depName = name; }
    public String getSourceCity() { return depName; }
    /**
     * Arrival aliases mirror them: arrCode through getArrivalCode and arrivalCode, arrName through
     * getArrivalName, getArrivalCity, getDestinationCity and arrivalLocation.
     */
    public String getArrivalCode() { return arrCode; }
    public void setArrivalCode(String code) { this.arrCode = code; }
    public String getArrivalName() { return arrName; }
    public String getArrivalCity() { return arrName; }
    public void setArrivalCity(String name) { this.arrName = name; }
    public String getDestinationCity() { return arrName; }

    public String departureCode() { return depCode; }
    public String departureLocation() { return depName; }
    public String arrivalCode() { return arrCode; }
    public String arrivalLocation() { return arrName; }
}
