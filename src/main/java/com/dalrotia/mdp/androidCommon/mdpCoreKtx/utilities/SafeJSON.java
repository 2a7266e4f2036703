package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON parsing that answers an empty object instead of throwing. */
public final class SafeJSON {
    private SafeJSON() {
    }

    public static JSONObject parse(String json) {
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
