/*
 * Requests flight status for a trip and pushes the result into segment cards. requestFlightStatus
 * builds the request URL and form parameters, stores the caller's segment-to-card map in a static
 * field, and sends a POST tagged FLIGHT_STATUS_REQ with this object as the callback. onSuccess
 * parses the response and, for each stored segment, walks the bound at that segment's bound index,
 * updating the segment's card for every entry whose flight number matches. Because the map is
 * static, a later request replaces the map that an earlier response is matched against.
 */
package app.home;

import android.content.Context;

import app.core.network.NetworkCallback;
import app.core.network.AppConstants.RequestKey;
import app.core.network.AppConstants.RequestManager;
import app.model.data.trip.Segment;
import app.model.data.trip.Trip;
import app.widget.trip.SegmentCard;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FlightStatusCallback implements NetworkCallback {
    public static final Companion Companion = new Companion(null);
    /**
     * This map is shared by all instances and replaced on each requestFlightStatus call. onSuccess
     * reads it, so it must be set before a response arrives.
     */
    private static HashMap<Segment, SegmentCard> segmentCardMap = new HashMap<>();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onSuccess(String reqTag, String data, Map<RequestKey, ? extends Object> map) {
        Intrinsics.checkParameterIsNotNull(reqTag, "reqTag");
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(map, "originalRequest");
        // An empty body is ignored without any logging.
        if ((data.length() > 0)) {
            try {
                // The response must hold flightStatus.boundsData as an array of arrays. Any
                // missing key or wrong type throws JSONException, which is logged and ends
                // processing.
                JSONArray jSONArray = JsonUtils.toJsonObject(data, null, 1, null).getJSONObject("flightStatus").getJSONArray("boundsData");
                if (!segmentCardMap.isEmpty()) {
                    Iterable<Segment> keySet = segmentCardMap.keySet();
                    Intrinsics.checkExpressionValueIsNotNull(keySet, "segmentDhpCardMap.keys");
                    for (Segment segment : keySet) {
                        // A segment's bound index selects the inner array. An index past the end
                        // throws JSONException, which stops updates for the remaining segments.
                        JSONArray jSONArray2 = jSONArray.getJSONArray(segment.getBoundIndex());
                        int length = jSONArray2.length();
                        for (int index = 0; index < length; index++) {
                            JSONObject jSONObject = jSONArray2.getJSONObject(index);
                            // Every entry with a matching flight number updates the card, so
                            // duplicate entries in a bound update the same card more than once.
                            if (Intrinsics.areEqual(segment.getFlightNumber(), jSONObject.getString("FLIGHT_NUMBER"))) {
                                SegmentCard segmentCard = (SegmentCard) segmentCardMap.get(segment);
                                Intrinsics.checkExpressionValueIsNotNull(segment, "segment");
                                Intrinsics.checkExpressionValueIsNotNull(jSONObject, "data");
                                TripCardKt.updateFlightStatus(segmentCard, segment, jSONObject);
                            }
                        }
                    }
                    return;
                }
                // Reached only when the stored map is empty.
                Timber.e(reqTag + ": Empty Data");
            } catch (JSONException e2) {
                Timber.e(e2);
            }
        }
    }

    @Override
    public void onError(String reqTag, String error, Map<RequestKey, ? extends Object> map) {
        Intrinsics.checkParameterIsNotNull(reqTag, "reqTag");
        Intrinsics.checkParameterIsNotNull(error, "error");
        Intrinsics.checkParameterIsNotNull(map, "originalRequest");
        Timber.e(reqTag + "-" + error);
    }

    public final void requestFlightStatus(Context context, String recLoc, String lastName, HashMap<Segment, SegmentCard> hashMap, Trip trip) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(recLoc, "recLoc");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        Intrinsics.checkParameterIsNotNull(hashMap, "segmentCardMap");
        Intrinsics.checkParameterIsNotNull(trip, "trip");
        Pair<String, Map<String, String>> buildTripRefreshRequest = TripCardKt.buildTripRefreshRequest(context, recLoc, lastName);
        String url = buildTripRefreshRequest.component1();
        Map<String, String> postParams = buildTripRefreshRequest.component2();
        segmentCardMap = hashMap;
        Timber.d(url, new Object[0]);
        RequestManager.execute(MapsKt.mapOf(new Pair(RequestKey.TYPE, "FORM"), new Pair(RequestKey.METHOD, "POST"), new Pair(RequestKey.URL, url), new Pair(RequestKey.POST_PARAM, postParams), new Pair(RequestKey.REQ_TAG, "FLIGHT_STATUS_REQ")), this);
    }
}
