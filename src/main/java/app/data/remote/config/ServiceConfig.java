/*
 * Reads the check-in and trip page URLs from config on every call, with no caching or defaults.
 */
package app.data.remote.config;

import app.common.config.ConfigStore;

/** URLs of the web pages the app opens. */
public final class ServiceConfig {
    private ServiceConfig() {
    }

    public static String getCheckinUrl() {
        return ConfigStore.getValue("checkinUrl");
    }

    public static String getTripUrl() {
        return ConfigStore.getValue("tripUrl");
    }
}
