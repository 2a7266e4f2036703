/*
 * Model of the date-range header. visible and calendar can be changed in place through setters,
 * while title and startMillis are fixed once the model is built and change only by making a new
 * model through copy$default. A copy shares the same CalendarData object as its source.
 */
package app.mobile.android.home.model.daterange;

import com.example.app.reduxAppStore.models.search.CalendarData;

/**
 * The date-range header: whether it shows, its dates, its title and the start (epoch ms) it was
 * last reset from. A new one starts hidden, on today.
 */
public class DateRangeModel {
    private boolean visible;
    private CalendarData calendar;
    private String title;
    private long startMillis;

    public DateRangeModel(boolean visible, CalendarData calendar, String title, long startMillis) {
        this.visible = visible;
        this.calendar = calendar;
        this.title = title;
        this.startMillis = startMillis;
    }

    public DateRangeModel() {
        // Hidden, with no title and a start of 0, and a calendar stamped with the current time.
        this(false, today(), null, 0L);
    }

    private static CalendarData today() {
        // One clock reading feeds all three time arguments, so they hold exactly the same instant.
        long now = System.currentTimeMillis();
        return new CalendarData("", "", "", "", "", "", "", "", now, now, "O", now, 0L, null, null, 0x6000, null);
    }

    /** A copy; each bit set in mask keeps that field of model instead of the value given. */
    public static DateRangeModel copy$default(DateRangeModel model, boolean visible, CalendarData calendar, String title,
                                              long startMillis, int mask, Object marker) {
        // Mask 9 (bits 1 and 8) keeps visible and startMillis from model and takes the new
        // calendar and title.
        return new DateRangeModel((mask & 1) != 0 ? model.visible : visible, (mask & 2) != 0 ? model.calendar : calendar,
                (mask & 4) != 0 ? model.title : title, (mask & 8) != 0 ? model.startMillis : startMillis);
    }

    public boolean getVisible() { return visible; }
    /**
     * The setters change this instance in place, so every holder of the same model sees the
     * change.
     */
    public void setVisible(boolean visible) { this.visible = visible; }
    public CalendarData getCalendar() { return calendar; }
    public void setCalendar(CalendarData calendar) { this.calendar = calendar; }
    public String getTitle() { return title; }
    public long getStartMillis() { return startMillis; }
}
