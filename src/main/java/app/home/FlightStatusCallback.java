package app.home;

import android.content.Context;

import app.core.network.NetworkCallback;
import app.core.network.AppConstants.RequestKey;
import app.core.network.AppConstants.RequestManager;
import app.model.data.trip.Segment;
import app.model.data.trip.Trip;
import app.widget.trip.SegmentCard;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import f.g.b.k_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FlightStatusCallback implements NetworkCallback {
    public static final Companion Companion = new Companion(null);
    /**
     * Static and shared by all instances. requestFlightStatus replaces it, so every response is
     * matched against the cards from the latest request.
     */
    private static HashMap<Segment, SegmentCard> segmentCardMap = new HashMap<>();

    public static final class Companion {
        private Companion() {
        }

        public Companion(f.g.b.g_2 marker) {
            this();
        }
    }

    @Override
    public void onSuccess(String reqTag, String data, Map<RequestKey, ? extends Object> map) {
        k_2.b(reqTag, "reqTag");
        k_2.b(data, "data");
        k_2.b(map, "originalRequest");
        // An empty response is dropped without logging.
        if ((data.length() > 0)) {
            try {
                // Expects flightStatus.boundsData as an array with one inner array of flight
                // objects per bound.
                JSONArray jSONArray = JsonUtils.toJsonObject(data).getJSONObject("flightStatus").getJSONArray("boundsData");
                if (!segmentCardMap.isEmpty()) {
                    Iterable<Segment> keySet = segmentCardMap.keySet();
                    k_2.a((Object) keySet, "segmentDhpCardMap.keys");
                    for (Segment segment : keySet) {
                        // An out-of-range bound index throws JSONException, which ends the whole
                        // loop; cards bound before that keep their update.
                        JSONArray jSONArray2 = jSONArray.getJSONArray(segment.getBoundIndex());
                        int length = jSONArray2.length();
                        for (int index = 0; index < length; index++) {
                            JSONObject jSONObject = jSONArray2.getJSONObject(index);
                            // Segments are matched to entries by FLIGHT_NUMBER; each matching
                            // entry binds the card again.
                            if (k_2.a((Object) segment.getFlightNumber(), (Object) jSONObject.getString("FLIGHT_NUMBER"))) {
                                SegmentCard segmentCard = (SegmentCard) segmentCardMap.get(segment);
                                k_2.a((Object) segment, "segment");
                                k_2.a((Object) jSONObject, "data");
                                TripCardKt.bindLiveSegmentStatus(segmentCard, segment, jSONObject);
                            }
                        }
                    }
                    return;
                }
                // Reached only when no segment cards are registered.
                k.a.b_2.b(reqTag + ": Empty Data");
            } catch (JSONException e2) {
                // A missing key or malformed JSON is logged and not rethrown.
                k.a.b_2.a(e2);
            }
        }
    }

    @Override
    public void onError(String reqTag, String error, Map<RequestKey, ? extends Object> map) {
        k_2.b(reqTag, "reqTag");
        k_2.b(error, "error");
        k_2.b(map, "originalRequest");
        k.a.b_2.b(reqTag + "-" + error);
    }

    public final void requestFlightStatus(Context context, String recLoc, String lastName, HashMap<Segment, SegmentCard> hashMap, Trip trip) {
        k_2.b(context, "context");
        k_2.b(recLoc, "recLoc");
        k_2.b(lastName, "lastName");
        k_2.b(hashMap, "segmentCardMap");
        k_2.b(trip, "trip");
        f.j_2<String, Map<String, String>> buildTripRefreshRequest = TripCardKt.buildTripRefreshRequest(context, recLoc, lastName);
        String url = buildTripRefreshRequest.a();
        Map<String, String> postParams = buildTripRefreshRequest.b();
        // The map is swapped in before the request is sent, so the response is applied to these
        // cards.
        segmentCardMap = hashMap;
        k.a.b_2.a(url, new Object[0]);
        // POST form request tagged FLIGHT_STATUS_REQ; this object receives onSuccess or onError.
        RequestManager.execute(f.a.z.b(new f.j_2(RequestKey.TYPE, "FORM"), new f.j_2(RequestKey.METHOD, "POST"), new f.j_2(RequestKey.URL, url), new f.j_2(RequestKey.POST_PARAM, postParams), new f.j_2(RequestKey.REQ_TAG, "FLIGHT_STATUS_REQ")), this);
    }
}
