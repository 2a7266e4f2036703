/*
 * Formats epoch milliseconds with a new SimpleDateFormat on each call. Month and day names are
 * always English, whatever the device locale.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatUtils {
    private DateFormatUtils() {
    }

    /** Epoch milliseconds in [pattern], in the device's time zone. */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }
}
