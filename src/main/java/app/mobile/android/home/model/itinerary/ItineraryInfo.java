/*
 * A mutable bean of itinerary header texts and settings, changed in place through its setters.
 * Every field starts as null, false or 0 until it is set. Objects are stored by reference as
 * given, so the params map is shared with whoever passed it in.
 */
package app.mobile.android.home.model.itinerary;

import java.util.List;
import java.util.Map;

/**
 * What the itinerary header shows: token, header and title texts, the check-in header and whether
 * it shows, when it was set, and the full header (title, subtitle, label, tag and card parameters).
 */
public class ItineraryInfo {
    private String token;
    private String header;
    private String checkinHeader;
    private boolean checkinVisible;
    private String title;
    private long timestamp;
    private String tag;
    private String label;
    private String subtitle;
    private String fullTitle;
    /**
     * Each key maps to a list of strings; the wildcard lets a map with any List subtype be stored
     * here.
     */
    private Map<String, ? extends List<String>> params;

    /** The info itself, as the itinerary state hands it out. */
    public ItineraryInfo getInfo() { return this; }

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
    public String getCheckinHeader() { return checkinHeader; }
    public void setCheckinHeader(String checkinHeader) { this.checkinHeader = checkinHeader; }
    public void setCheckinVisible(boolean checkinVisible) { this.checkinVisible = checkinVisible; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getFullTitle() { return fullTitle; }
    public void setFullTitle(String fullTitle) { this.fullTitle = fullTitle; }
    public Map<String, ? extends List<String>> getParams() { return params; }
    public void setParams(Map<String, ? extends List<String>> params) { this.params = params; }
}
