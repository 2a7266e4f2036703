/*
 * Last step of the availability parameter chain. It is invoked once with the complete parameter
 * map and flattens it to a form string. It then resolves the URL from the stored availability data
 * and the search JSON. All of it goes to the caller's callback as one AvailabilityResult, together
 * with the title and type.
 */
package app.availability.params;

import com.example.app.reduxAppStore.models.availability.AvailabilityResult;

import java.util.HashMap;
import java.util.Map;

import app.model.availability.AvailabilityData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.json.JSONObject;

/**
 * Gets the finished parameter map and hands on the page to open: the availability URL and the
 * parameters as the form string the web view posts (key=value pairs joined by '&').
 */
final class AvailabilityCallback extends Lambda<Unit> implements Function1<HashMap<String, String>, Unit> {
    private final String title;
    private final AvailabilityData availabilityData;
    private final JSONObject searchJson;
    private final String type;
    private final Function1<? super AvailabilityResult, Unit> callback;

    AvailabilityCallback(String title, AvailabilityData availabilityData, JSONObject searchJson, String type, Function1<? super AvailabilityResult, Unit> callback) {
        super(1);
        this.title = title;
        this.availabilityData = availabilityData;
        this.searchJson = searchJson;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public Unit invoke(HashMap<String, String> postParamMap) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : postParamMap.entrySet()) {
            // The separator goes before every pair but the first, so {A=1, B=2} gives A=1&B=2, or
            // B=2&A=1 since a HashMap has no fixed order, with no leading or trailing '&'; an
            // empty map gives an empty string.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(entry.getKey()).append('=').append(entry.getValue());
        }
        String url = AvailabilityParams.getAvailabilityUrl(availabilityData, searchJson);
        callback.invoke(new AvailabilityResult(title, type, url, form.toString()));
        return Unit.INSTANCE;
    }
}
