/*
 * Adds every entry of the CheckinParams map to the query of a page URL and returns the result as
 * text.
 */
package app.data.remote.url;

import android.net.Uri;
import app.checkin.CheckinParams;
import java.util.Map;

/** A page URL with the check-in parameters added to its query. */
public final class UrlComposer {
    private UrlComposer() {
    }

    public static String compose(CheckinParams params, String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Parameters are appended after any query the URL already has, so a key present in both
        // appears twice.
        for (Map.Entry<String, String> param : params.toMap().entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
