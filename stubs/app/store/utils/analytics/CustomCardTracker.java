/*
 * Stand-in for the analytics SDK's card events (not served on Maven Central): builds the event
 * as a JSONObject of the values given and records it.
 */
package app.store.utils.analytics;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustomCardTracker {
    public static final List<JSONObject> EVENTS = new ArrayList<>();

    private CustomCardTracker() {
    }

    public static JSONObject buildCardEvent(String cardId, String cardName, String category, String action, int position) {
        JSONObject event = new JSONObject();
        try {
            event.put("cardId", cardId);
            event.put("cardName", cardName);
            event.put("category", category);
            event.put("action", action);
            event.put("position", position);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        EVENTS.add(event);
        return event;
    }
}
