/*
 * Static accessors that read and write through AppPreferences, except the version code, which is a
 * plain static field. Writes use commit, and reads fall back to fixed defaults. Several methods
 * are plain aliases, and getLocale joins the two stored values.
 */
package com.dalrotia.mdp.shared.info;

import app.common.config.ConfigStore;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import java.util.Locale;

/**
 * The session: language and country, login state, access token and version code. Language,
 * country and login state are kept in AppPreferences, so they outlive the process.
 */
public final class AppInfo {
    /**
     * Empty until setVersionCode runs, and gone when the process ends.
     */
    private static String versionCode = "";

    private AppInfo() {
    }

    public static void setVersionCode(String code) {
        versionCode = code;
    }

    public static String getVersionCode() {
        return versionCode;
    }

    public static String defaultLanguage() {
        return "en";
    }

    public static String defaultCountry() {
        return "GB";
    }

    public static void setLanguage(String language) {
        // commit writes synchronously on the calling thread, so getLanguage returns the new value
        // right after.
        AppPreferences.getPreferences().edit().putString("LANGUAGE", language).commit();
    }

    public static String getLanguage() {
        // Gives "en" until a language is stored; the country falls back to "GB" the same way.
        return AppPreferences.getPreferences().getString("LANGUAGE", defaultLanguage());
    }

    public static void setCountry(String country) {
        AppPreferences.getPreferences().edit().putString("COUNTRY_SITE", country).commit();
    }

    public static void setCountryCode(String country) {
        setCountry(country);
    }

    public static String getCountry() {
        return AppPreferences.getPreferences().getString("COUNTRY_SITE", defaultCountry());
    }

    /** language_COUNTRY, e.g. en_GB. */
    public static String getLocale() {
        // Locale.ROOT makes the case mapping the same whatever the device locale: stored "EN" and
        // "gb" give en_GB.
        return getLanguage().toLowerCase(Locale.ROOT) + "_" + getCountry().toUpperCase(Locale.ROOT);
    }

    public static void setLoggedIn(boolean loggedIn) {
        AppPreferences.getPreferences().edit().putBoolean("isLoggedIn", loggedIn).commit();
    }

    public static boolean isLoggedIn() {
        return AppPreferences.getPreferences().getBoolean("isLoggedIn", false);
    }

    public static boolean isUserLoggedIn() {
        return isLoggedIn();
    }

    /** Paying with miles needs a logged-in member. */
    public static boolean isMilesEnabled() {
        return isLoggedIn();
    }

    public static String getAccessToken() {
        // Null when no token is stored.
        return AppPreferences.getPreferences().getString("AccessToken", null);
    }

    /** The service path of the current site, where the embedded transactions are sent. */
    public static String currentConfig() {
        return ConfigStore.getValue("servicePath");
    }
}
