/*
 * Formats dates in three ways: an instance keeps one SimpleDateFormat for repeated use,
 * format(Date, String) builds one per call, and the static helpers turn the gap between two dates
 * into short day, hour and minute texts.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** A date format for one pattern and locale, and the static date texts of the cards. */
public final class DateFormatter {
    private final SimpleDateFormat dateFormat;

    public DateFormatter(String pattern, Locale locale) {
        this.dateFormat = new SimpleDateFormat(pattern, locale);
    }

    public String format(Date date) {
        return dateFormat.format(date);
    }

    public static String format(Date date, String pattern) {
        // Unlike DateFormatUtils, this uses the device's default locale for names.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** The time from [earlier] to [later] as "Dd Hh Mm"; the day count is always there, so the text before "d" is a number. */
    public static String getDifference(Date later, Date earlier) {
        // toMinutes truncates, so 1,590 min 59 s counts as 1,590 minutes.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(later.getTime() - earlier.getTime());
        // 1,590 minutes is 1 day, 2 hours and 30 minutes, which gives "1d 2h 30m".
        return (minutes / (24 * 60)) + "d " + (minutes / 60 % 24) + "h " + (minutes % 60) + "m";
    }

    /** The time left until [target]: "Dd Hh" when a day or more is left, else "Hh Mm" (no "d"). */
    public static String getCountdown(Date target, Date now) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(target.getTime() - now.getTime());
        long days = minutes / (24 * 60);
        // 26 h 30 min is 1,590 minutes, which gives "1d 2h". 90 minutes is 0 days, which gives "1h
        // 30m".
        if (days > 0) {
            return days + "d " + (minutes / 60 % 24) + "h";
        }
        return (minutes / 60 % 24) + "h " + (minutes % 60) + "m";
    }
}
