/*
 * Starts a trip lookup by record locator and last name in one of two modes: retrieve, which uses a
 * key, and pay-now, which passes an empty key. Each entry point sets the mode and then reads the
 * cached config from DB_GETTRIP_DX. TripConfigCallback and GetTripResponseListener then call back
 * through buildTripJson, which picks the TripService builder for the mode in force at that moment.
 * The mode is one field read only when the config is ready, so a lookup should finish before
 * another starts; otherwise the first may be built in the second's mode.
 */
package app.trips.refresh;

import android.content.Context;

import com.travel.app.base.storage.DatabaseStore;
import com.travel.app.domain.service.trip.retrieve.TripService;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * Retrieves a trip by record locator and last name, either with a key or in pay-now mode.
 */

public final class TripRetriever {

    public TripRetriever(WeakReference<Context> contextRef) {
        Intrinsics.checkParameterIsNotNull(contextRef, "contextRef");
        this.contextRef = contextRef;
        retrieveModeKey = "TRIP_RETRIEVE";
        payNowModeKey = "PAY_NOW";
        currentMode = retrieveModeKey;
    }

    public static final WeakReference getContextRef(TripRetriever tripRetriever) {
        return tripRetriever.contextRef;
    }

    private final void fetchTrip(String recLoc, String lastName, String key,
            Function3<? super String, ? super Map<String, String>, ? super String, Unit> callback) {
        // Every holder starts at a sentinel: -1 for both versions and an empty JSON object, which
        // TripConfigCallback keeps when no usable config is stored.
        Ref.IntRef versionHolder = new Ref.IntRef();
        versionHolder.element = -1;
        Ref.IntRef debugVersionHolder = new Ref.IntRef();
        debugVersionHolder.element = -1;
        Ref.ObjectRef jsonHolder = new Ref.ObjectRef();
        jsonHolder.element = new JSONObject();
        // The read callback receives the stored string and shares the holders created above.
        DatabaseStore.Companion.read("DB_GETTRIP_DX",
                new TripConfigCallback(this, jsonHolder, versionHolder, debugVersionHolder,
                        recLoc, lastName, key, callback));
    }

    public final void retrieveTrip(String recLoc, String lastName, String key,
            Function3<? super String, ? super Map<String, String>, ? super String, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(recLoc, "recLoc");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Set before the read so that buildTripJson chooses the retrieve builder.
        currentMode = retrieveModeKey;
        fetchTrip(recLoc, lastName, key, callback);
    }

    public final void retrievePayNowTrip(String recLoc, String lastName,
            Function3<? super String, ? super Map<String, String>, ? super String, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(recLoc, "recLoc");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        currentMode = payNowModeKey;
        // Pay-now lookups pass an empty key, which the pay-now builder never receives.
        fetchTrip(recLoc, lastName, "", callback);
    }

    private final Pair<String, Map<String, String>> getTripFromContext(String recLoc,
            String lastName,
            String key,
            JSONObject getTripJson) {
        // Returns null when the context has been collected, and callers then skip their callback.
        Context safeContext = contextRef.get();
        if (safeContext != null) {
            // Any mode other than retrieve builds a pay-now request.
            if (Intrinsics.areEqual((Object) currentMode, (Object) retrieveModeKey)) {
                TripService tripService = TripService.INSTANCE;
                Intrinsics.checkExpressionValueIsNotNull(safeContext, "safeContext");
                return tripService.buildRetrieveRequest(recLoc, lastName, key, safeContext, getTripJson);
            }
            TripService tripService = TripService.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(safeContext, "safeContext");
            return tripService.buildPayNowRequest(recLoc, lastName, safeContext, getTripJson);
        }
        return null;
    }

    /**
     * Static access to the private builder, used by TripConfigCallback and
     * GetTripResponseListener.
     */
    public static final Pair buildTripJson(TripRetriever tripRetriever,
            String recLoc,
            String lastName,
            String key,
            JSONObject getTripJson) {
        return tripRetriever.getTripFromContext(recLoc, lastName, key, getTripJson);
    }

    private final WeakReference<Context> contextRef;
    /**
     * Starts in retrieve mode and is overwritten by each entry point.
     */
    private String currentMode;
    private final String retrieveModeKey;
    private final String payNowModeKey;
}
