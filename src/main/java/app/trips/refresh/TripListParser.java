/*
 * Parses a trips response and takes data.booking.mytrips.requestParam.newTripList, stamping the
 * manager's FF number into that list when one is set. It then reads the stored DB_TRIPLIST and
 * hands it, the new list and an empty holder to TripListMergeCallback for merging. Any JSON error
 * ends the refresh: loading is cleared, and the manager's callback, if set, receives false.
 */
package app.trips.refresh;

import com.travel.app.base.storage.DatabaseStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TripListParser extends Lambda
        implements Function0 {
    public final void parseTrips() {
        try {
            Ref.ObjectRef newTrips = new Ref.ObjectRef();
            // A missing object or array anywhere on this path throws JSONException and takes the
            // catch branch.
            JSONArray jsonArray = new JSONObject(responseJson).getJSONObject("data")
                    .getJSONObject("booking").getJSONObject("mytrips").getJSONObject("requestParam")
                    .getJSONArray("newTripList");

            // Apply the FF number to the new trip list when one is set
            if (TripRefreshManager.getFfNumber(owner) != null) {
                TripRefreshManager manager = owner;
                Intrinsics.checkExpressionValueIsNotNull(jsonArray, "newTripList");
                manager.stampFfNumber(jsonArray, TripRefreshManager.requireFfNumber(owner));
            }

            // On this path parseTrips itself neither clears loading nor calls the manager's
            // callback; that is left to the read callback.
            DatabaseStore.Companion.read("DB_TRIPLIST", new TripListMergeCallback(this, newTrips, jsonArray));
        } catch (JSONException e) {
            timber.log.Timber.e(e);
            // As on a request error, the trips are no longer shown as refreshing.
            owner.setLoading(false);
            Function1 callback = TripRefreshManager.getCallback(owner);
            if (callback != null) {
                callback.invoke(false);
            }
        }
    }

    final TripRefreshManager owner;
    final String responseJson;

    /** The manager whose trips are merged, for TripListMergeCallback. */
    TripRefreshManager getRefreshManager() {
        return owner;
    }

    @Override
    public Object invoke() {
        parseTrips();
        return Unit.INSTANCE;
    }

    TripListParser(TripRefreshManager tripRefreshManager, String str) {
        super(0);
        owner = tripRefreshManager;
        responseJson = str;
    }
}
