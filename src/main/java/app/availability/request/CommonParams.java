/*
 * Writes three fixed keys into the caller's map in place; an existing COUNTRY_SITE, LANGUAGE or
 * APP_VERSION entry is overwritten, and null values are stored as given.
 */
package app.availability.request;

import java.util.HashMap;

/**
 * Parameters every availability request carries: the point of sale, the language and the app
 * version.
 */
public final class CommonParams {
    private CommonParams() {
    }

    public static void appendCommonParams(HashMap<String, String> postParamMap, String pointOfSale, String locale, String appVersion) {
        postParamMap.put("COUNTRY_SITE", pointOfSale);
        postParamMap.put("LANGUAGE", locale);
        postParamMap.put("APP_VERSION", appVersion);
    }
}
