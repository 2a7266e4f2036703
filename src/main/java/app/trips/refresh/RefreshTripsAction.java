/*
 * A no-argument function that asks TripRepository to update the trips for the manager's FF number.
 * It passes the refreshing flag as the only request parameter, and TripsUpdateCallback receives
 * the outcome, posting the parsed trips or logging a failure.
 */
package app.trips.refresh;

import app.trips.TripRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.Map;

final class RefreshTripsAction extends Lambda
        implements Function0 {
    public final void refresh() {
        Map<String, Object> refreshParams = new LinkedHashMap<>();
        refreshParams.put("isRefreshing", Boolean.valueOf(refreshing));
        TripRepository.INSTANCE.updateTripsPerBound(TripRefreshManager.requireFfNumber(owner), refreshParams, true,
                TripsUpdateCallback.INSTANCE);
    }

    RefreshTripsAction(TripRefreshManager tripRefreshManager, boolean z) {
        super(0);
        owner = tripRefreshManager;
        refreshing = z;
    }

    final TripRefreshManager owner;
    final boolean refreshing;

    @Override
    public Object invoke() {
        refresh();
        return Unit.INSTANCE;
    }
}
