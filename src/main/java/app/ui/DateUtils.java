package app.ui;

import app.core.util.date.DateFormatter;
import k.a.b_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    public static final String formatDate(String date) {
        String result = "-";
        // A null date throws NullPointerException here; "-" passes through unchanged.
        switch (date) {
            case "-":
                return date;
            default:
                // A trailing "0000" is cut off so the rest parses as yyyyMMdd.
                String formattedDate = date.endsWith("0000")
                        ? date.substring(0, date.length() - 4) : date;
                // A new instance per call, because SimpleDateFormat is not thread-safe.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
                try {
                    Date parsedDate = dateFormat.parse(formattedDate);
                    result = DateFormatter.format(parsedDate, null, null, null, 7, null);
                } catch (ParseException error) {
                    b_2.a(error);
                }
                // Stays "-" when parsing fails.
                return result;
        }
    }
}
