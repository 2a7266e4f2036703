/*
 * Reads the "servicePath" config value on every call, so a changed config shows at the next
 * lookup.
 */
package app.data.remote;

import app.common.config.ConfigStore;

/** Paths of the backend services. */
public final class ServiceEndpoints {
    private ServiceEndpoints() {
    }

    /** The service that answers the embedded transactions (trip refresh, flight status). */
    public static String getTripRefresh() {
        return ConfigStore.getValue("servicePath");
    }
}
