/*
 * Turns text into a JSONObject without ever throwing.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON parsing that answers an empty object instead of throwing. */
public final class SafeJSON {
    private SafeJSON() {
    }

    public static JSONObject parse(String json) {
        // A null text yields a new empty object.
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The shape of the call with its defaults applied; the two extra arguments are unused. */
    public static JSONObject parse(String json, Object unused, int mask, Object marker) {
        return parse(json);
    }
}
