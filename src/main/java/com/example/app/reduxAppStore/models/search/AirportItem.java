/*
 * Five fields are set once by the constructor and only read afterwards. The two dates are boxed
 * Long so they can hold null.
 */
package com.example.app.reduxAppStore.models.search;

/**
 * One route of the route restrictions ("airportRoutesMap"): the airport it leads to (name, code,
 * destination) and, when the route is on sale only for a while, its first and last day (epoch ms).
 */
public class AirportItem {
    private String name;
    private String code;
    private String destination;
    private Long startDate;
    private Long endDate;

    public AirportItem(String name, String code, String destination, Long startDate, Long endDate) {
        this.name = name;
        this.code = code;
        this.destination = destination;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getName() { return name; }
    public String getCode() { return code; }
    public String getDestination() { return destination; }
    /**
     * Unboxing either date into a long throws when it is null.
     */
    public Long getStartDate() { return startDate; }
    public Long getEndDate() { return endDate; }
}
