/*
 * An immutable value of four strings fixed by the constructor. Each has a getX accessor and a
 * short alias (title, type, reqUrl, params) that returns the same field, so both namings give
 * identical values.
 */
package com.example.app.reduxAppStore.models.availability;

/**
 * A booking-engine page to open in the web view: its title, web view type, the URL and the form
 * parameters to post to it.
 */
public class AvailabilityResult {
    private final String title;
    private final String type;
    private final String requestUrl;
    private final String requestParams;

    /**
     * No argument is checked, so any of the four may be null.
     */
    public AvailabilityResult(String title, String type, String requestUrl, String requestParams) {
        this.title = title;
        this.type = type;
        this.requestUrl = requestUrl;
        this.requestParams = requestParams;
    }

    public String getTitle() { return title; }
    public String title() { return title; }
    public String getType() { return type; }
    public String type() { return type; }
    public String getRequestUrl() { return requestUrl; }
    public String reqUrl() { return requestUrl; }
    public String getRequestParams() { return requestParams; }
    public String params() { return requestParams; }
}
