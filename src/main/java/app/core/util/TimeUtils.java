/*
 * Converts epoch milliseconds into a formatted string, a Date or a Calendar, all in the device's
 * default time zone.
 */
package app.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** Epoch milliseconds in [pattern], in the device's locale and time zone. */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    public static Calendar calendarFromMillis(long millis) {
        // getInstance uses the default zone and locale; setting the millis replaces its current
        // time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
