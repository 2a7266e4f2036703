/*
 * Static helpers that turn config strings into booleans, numbers and versions, fill text
 * templates, split locales, find drawables by name and convert date and name texts. Each failure
 * gives a fixed fallback (false, 0, null or the input) instead of an exception. The many extra
 * names are plain aliases, one each for a single method.
 */
package app.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Conversions of config values and texts shared by the screens. */
public final class AppVersionUtils {
    private AppVersionUtils() {
    }

    /** A config flag is on when it reads "true" in any case; null, "null" and anything else are off. */
    public static boolean isEnabled(String flag) {
        // Trimming first makes " TRUE " count as on.
        return flag != null && "true".equalsIgnoreCase(flag.trim());
    }

    public static boolean parseFlag(String flag) {
        return isEnabled(flag);
    }

    public static boolean toBoolean(String flag) {
        return isEnabled(flag);
    }

    public static boolean parseBoolean(String flag) {
        return isEnabled(flag);
    }

    /** A number from a config value; 0 when it is missing or not a number. */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Only whole numbers parse: "12 " gives 12, while "1.5", or a value past
            // Integer.MAX_VALUE, gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "major.minor.patch" as major*10000 + minor*100 + patch, so later versions give larger numbers. */
    public static int parseVersion(String version) {
        int result = 0;
        // The dot is escaped because split takes a regex.
        String[] parts = version.split("\\.");
        for (int i = 0; i < 3; i++) {
            // Each of the first three parts fills two decimal places, so each must be 0 to 99 to
            // keep the order. "2.10.3" gives 21003 and "2.1" gives 20100; a fourth part is ignored
            // and a non-numeric part counts as 0.
            result = result * 100 + (i < parts.length ? parseInt(parts[i]) : 0);
        }
        return result;
    }

    /** Replaces "{0}", "{1}", … in [template] with the values in order. */
    public static String fillPlaceholders(String template, List<String> values) {
        String result = template;
        for (int i = 0; i < values.size(); i++) {
            // Every occurrence of a placeholder is replaced, and a null value becomes "null".
            result = result.replace("{" + i + "}", String.valueOf(values.get(i)));
        }
        return result;
    }

    public static String format(String template, List<String> values) {
        return fillPlaceholders(template, values);
    }

    /** The language part of a locale text: "en_GB" and "en-GB" give "en". */
    public static String getLanguage(String locale) {
        // A text without "_" or "-" comes back whole.
        return locale.split("[_-]")[0];
    }

    /** The bundled drawable of that resource name, or null when there is none. */
    @SuppressLint("DiscouragedApi")
    public static Drawable getDrawableByName(String name, Context context) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable of that name exists.
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static Drawable findDrawable(String name, Context context) {
        return getDrawableByName(name, context);
    }

    public static Drawable getDrawable(String name, Context context) {
        return getDrawableByName(name, context);
    }

    /** The date in [pattern] and [locale], or null when it does not parse. */
    public static Date parse(String value, String pattern, Locale locale) {
        try {
            // A new formatter per call keeps threads from sharing one, since SimpleDateFormat
            // holds state while it parses.
            return new SimpleDateFormat(pattern, locale).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date text [value] in [fromPattern] rewritten in [toPattern], or null when it does not parse. */
    public static String convertFormat(String value, String fromPattern, String toPattern) {
        // English fixes the month and day names, so the same text parses on any device locale.
        Date date = parse(value, fromPattern, Locale.ENGLISH);
        return date == null ? null : new SimpleDateFormat(toPattern, Locale.ENGLISH).format(date);
    }

    /** A URL-encoded passenger name in plain text. */
    public static String decodeName(String name) {
        try {
            // "+" and "%20" both decode to a space. UTF-8 is always supported, so the fallback
            // does not run for this charset.
            return URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }
}
