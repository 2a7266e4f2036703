/*
 * Turns a compact yyyyMMdd date string, optionally ending in "0000", into "dd MMM yyyy" text,
 * passing "-" through unchanged and returning "-" when parsing fails.
 */
package app.ui;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter;
import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    public static final String formatDate(String date) {
        String result = "-";
        switch (date) {
            case "-":
                return date;
            default:
                // A trailing "0000" is cut off so the rest parses as yyyyMMdd.
                String formattedDate = date.endsWith("0000")
                        ? date.substring(0, date.length() - 4) : date;
                // For example, "202401150000" is trimmed to "20240115" and parses as 15 January
                // 2024.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
                try {
                    Date parsedDate = dateFormat.parse(formattedDate);
                    result = DateFormatter.format(parsedDate, "dd MMM yyyy");
                } catch (ParseException error) {
                    // The error is only logged, so unparseable input returns the "-" set at the
                    // start.
                    Timber.e(error);
                }
                return result;
        }
    }
}
