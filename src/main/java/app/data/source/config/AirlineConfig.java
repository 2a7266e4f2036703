/*
 * Static lookups of airline settings in ConfigStore, each reading one key. The Context, airline
 * code, brand and environment arguments do not change which key is read, so every caller gets the
 * same site-wide value.
 */
package app.data.source.config;

import android.content.Context;
import app.common.config.ConfigStore;
import java.util.Map;

/** The airline's settings and URLs, read from the app data's config values. */
public final class AirlineConfig {
    /**
     * The single shared instance; every method is static, so callers can also use the class
     * directly.
     */
    public static final AirlineConfig INSTANCE = new AirlineConfig();

    private AirlineConfig() {
    }

    public static String getValue(Context context, String key) {
        return ConfigStore.getValue(key);
    }

    public static String getUrl(Context context, String key) {
        return ConfigStore.getValue(key);
    }

    public static String getScriptUrl(Context context) {
        return ConfigStore.getValue("preloadScriptUrl");
    }

    /** The booking engine's availability URL (one per site here, whatever the airline, brand and environment). */
    public static String buildUrl(String airlineCode, String brand, String environment) {
        return ConfigStore.getValue("availabilityUrl");
    }

    /**
     * putAll overwrites entries in params that share a key with a base parameter, so base values
     * replace anything the caller set first.
     */
    public static void addAirlineParams(Map<String, String> params) {
        params.putAll(ConfigStore.getBaseParams());
    }
}
