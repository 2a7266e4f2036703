/*
 * Builds backend URLs from the "scheme" and "host" config values, read anew on each call. getUrl
 * and build return a Uri with encoded query parameters, and buildUrl returns a plain string.
 */
package app.data.remote.url;

import android.content.Context;
import android.net.Uri;
import app.common.config.ConfigStore;
import java.util.Map;

/** Backend URLs: the config's scheme and host, a path and query parameters. */
public final class UrlBuilder {
    public static final UrlBuilder INSTANCE = new UrlBuilder();
    /**
     * Companion is the same instance as INSTANCE.
     */
    public static final UrlBuilder Companion = INSTANCE;

    private UrlBuilder() {
    }

    public static String getScheme() {
        return ConfigStore.getValue("scheme");
    }

    public static Uri getUrl(Context context, String path, Map<String, String> params) {
        // Host and path are taken as already encoded, while appendQueryParameter encodes each
        // query key and value.
        Uri.Builder builder = new Uri.Builder().scheme(getScheme()).encodedAuthority(ConfigStore.getValue("host")).encodedPath(path);
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    public static Uri build(Context context, String path, Map<String, String> params) {
        return getUrl(context, path, params);
    }

    /** The URL of a DX config file of the skin, e.g. gettrip. */
    public static String buildUrl(String skin, String name) {
        // Plain concatenation with no encoding: skin "s" and name "gettrip" give the scheme,
        // "://", the host, then "/s/gettrip".
        return getScheme() + "://" + ConfigStore.getValue("host") + "/" + skin + "/" + name;
    }
}
