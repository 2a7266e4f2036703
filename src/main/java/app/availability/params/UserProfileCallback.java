/*
 * One link of the availability parameter chain: it receives the stored profile answer, may add
 * USER_KEY to the shared map it was built with, and passes that same map object on to the next
 * callback.
 */
package app.availability.params;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the stored login answer (DB_USERPROFILES_RESPONSE) of a logged-in user, adds the user's key
 * to the availability parameters, then hands the map on.
 */
final class UserProfileCallback extends Lambda<Unit> implements Function1<String, Unit> {
    private final HashMap<String, String> postParamMap;
    private final Function1<? super HashMap<String, String>, Unit> callback;

    UserProfileCallback(HashMap<String, String> postParamMap, Function1<? super HashMap<String, String>, Unit> callback) {
        super(1);
        this.postParamMap = postParamMap;
        this.callback = callback;
    }

    @Override
    public Unit invoke(String profileResponse) {
        // A null, empty or unparsable answer, or one without USER_KEY, leaves the map unchanged.
        if (profileResponse != null && !profileResponse.isEmpty()) {
            try {
                JSONObject profile = new JSONObject(profileResponse);
                if (profile.has("USER_KEY")) {
                    postParamMap.put("USER_KEY", profile.getString("USER_KEY"));
                }
            } catch (JSONException e) {
                timber.log.Timber.e(e);
            }
        }
        // Reached on every path, so a bad profile answer never stops the request.
        callback.invoke(postParamMap);
        return Unit.INSTANCE;
    }
}
