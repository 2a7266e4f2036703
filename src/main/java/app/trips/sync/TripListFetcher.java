package app.trips.sync;

import com.travel.app.base.storage.DatabaseStore;
import com.travel.app.workers.triplist.contract.TripListDbWorker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Default [TripListDbWorker] implementation that reads the trip list from local
 * persistence via [DatabaseStore].
 */
public final class TripListFetcher implements TripListDbWorker {
    /**
     * Read the stored trip-list string from [DatabaseStore] and pass it along
     * to [callback]; no transformation is applied before the callback fires.
     */
    @Override
    public void fetchTripList(Function1<? super String, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // TripListParser's merge reads the same "DB_TRIPLIST" key, so the list string stored here
        // is shared by both paths.
        DatabaseStore.Companion.read("DB_TRIPLIST", new TripListCallback(callback));
    }
}
