/*
 * Stand-in for the Distil SDK's token (not served on Maven Central): there is no proxy, so the
 * token is always empty.
 */
package core.app.common.base.network.security;

public final class DistilTokenStore {
    private DistilTokenStore() {
    }

    public static String getToken() {
        return "";
    }
}
