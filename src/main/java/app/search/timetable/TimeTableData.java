/*
 * A plain holder whose fields Gson reads and writes by name, so renaming a field changes the
 * stored JSON, and older stored text would no longer fill that field. Only airportListData can be
 * replaced after construction. The getters return the nested objects themselves, so callers edit
 * tabs, airports and dates in place and must store the whole object again afterwards.
 */
package app.search.timetable;

import com.example.app.reduxAppStore.models.search.AirportData;
import com.example.app.reduxAppStore.models.search.AirportEntryList;
import com.example.app.reduxAppStore.models.search.AirportListData;
import com.example.app.reduxAppStore.models.search.CalendarData;

/**
 * The timetable search as its page edits it and stores it ("TIME_TABLE") with Gson: page title,
 * trip-type tabs, airports, the airport lists, dates and the button label.
 */
public class TimeTableData {
    private boolean valid;
    private String title;
    private AirportEntryList fareTypes;
    private AirportData airportData;
    private AirportListData airportListData;
    private CalendarData calendarData;
    private String buttonLabel;

    /**
     * Arguments are stored without checks, so any nested part may be null.
     */
    public TimeTableData(boolean valid, String title, AirportEntryList fareTypes, AirportData airportData,
                         AirportListData airportListData, CalendarData calendarData, String buttonLabel) {
        this.valid = valid;
        this.title = title;
        this.fareTypes = fareTypes;
        this.airportData = airportData;
        this.airportListData = airportListData;
        this.calendarData = calendarData;
        this.buttonLabel = buttonLabel;
    }

    public boolean isValid() { return valid; }
    public String getTitle() { return title; }
    public AirportEntryList getFareTypes() { return fareTypes; }
    public AirportData getAirportData() { return airportData; }
    public AirportListData getAirportListData() { return airportListData; }
    /**
     * The only setter; it swaps in new airport lists while the other parts stay as they are.
     */
    public void setAirportListData(AirportListData airportListData) { this.airportListData = airportListData; }
    public CalendarData getCalendarData() { return calendarData; }
    public String getButtonLabel() { return buttonLabel; }
}
