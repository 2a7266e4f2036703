/*
 * Handles the reply to the trip config request that TripConfigCallback sends when the stored
 * config is missing or out of date. On success the reply is parsed and stamped with the current
 * config version. TripRetriever.buildTripJson then turns it into the trip request, and the result
 * goes to the caller's three-argument callback. The versioned JSON is then written under
 * DB_GETTRIP_DX for later reads. Parse failures and network errors both reach the callback as
 * null, null and the message configured for error 7072.
 */
package app.trips.refresh;

import app.base.config.LocalizedStrings;
import com.example.app.base.config.values.ConfigValue;
import app.core.network.AppConstants;
import app.core.network.NetworkCallback;
import com.travel.app.base.storage.DatabaseStore;
import com.travel.app.domain.service.version.VersionConfig;

import kotlin.Pair;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetTripResponseListener implements NetworkCallback {

    /**
     * The callback that sent the request; it supplies the owning retriever, the record locator,
     * last name, key and the caller's callback.
     */
    final TripConfigCallback state;

    GetTripResponseListener(TripConfigCallback tripConfigCallback) {
        state = tripConfigCallback;
    }

    /**
     * Tag the fetched trip config with its version, forward the built trip request to
     * [TripRetriever]'s callback and store the config; on a JSON error the callback
     * receives the message for code 7072 as its third argument.
     */
    @Override
    public void onSuccess(String reqTag, String data, Map<AppConstants.RequestKey, ? extends Object> originalRequest) {
        Intrinsics.checkParameterIsNotNull(reqTag, "reqTag");
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(originalRequest, "originalRequest");
        try {
            JSONObject getTripJson = new JSONObject(data);
            // Storing this version lets TripConfigCallback compare the cached copy against the
            // expected version on the next lookup.
            getTripJson.put("version",
                    VersionConfig.ConfigProvider.getVersion(
                            LocalizedStrings.ConfigStore.getString("dxJsonVersion"), "GETTRIP"));
            Pair result = TripRetriever.buildTripJson(state.owner, state.recLoc,
                    state.lastName, state.key, getTripJson);
            // A null result means the retriever's context is gone; the caller then gets no
            // callback, but the config is still stored below.
            if (result != null) {
                state.callback.invoke(result.getFirst(), result.getSecond(), null);
            }
            DatabaseStore.Companion store = DatabaseStore.Companion;
            String tripJson = getTripJson.toString();
            Intrinsics.checkExpressionValueIsNotNull(tripJson, "getTripJson.toString()");
            // Reached only when every earlier step succeeded, and only after the callback has run;
            // a JSON error skips the write.
            store.write("DB_GETTRIP_DX", tripJson, null);
        } catch (JSONException e) {
            timber.log.Timber.e(e);
            Function3 callback = state.callback;
            ConfigValue errorCode = LocalizedStrings.ConfigStore.getError("7072");
            callback.invoke(null, null, String.valueOf(errorCode != null ? errorCode.getValue() : null));
        }
    }

    /**
     * Forward the failure to [TripRetriever]'s callback with the message for
     * error code 7072.
     */
    @Override
    public void onError(String reqTag, String error, Map<AppConstants.RequestKey, ? extends Object> originalRequest) {
        Intrinsics.checkParameterIsNotNull(reqTag, "reqTag");
        Intrinsics.checkParameterIsNotNull(error, "error");
        Intrinsics.checkParameterIsNotNull(originalRequest, "originalRequest");
        // The server's error text is only logged; the callback gets the configured 7072 message,
        // the same shape as a parse failure in onSuccess.
        timber.log.Timber.e(error);
        Function3 callback = state.callback;
        ConfigValue errorCode = LocalizedStrings.ConfigStore.getError("7072");
        callback.invoke(null, null, String.valueOf(errorCode != null ? errorCode.getValue() : null));
    }
}
