/*
 * Reads the stored boarding pass data under DB_SSCI_BOARDINGPASS and delivers it, through
 * BoardingPassCallback, to the caller's callback together with the trip the caller passed in. The
 * trip does not select what is read; it is only passed back with the data.
 */
package app.trips.sync;

import com.travel.app.base.storage.DatabaseStore;
import app.model.data.trip.Trip;
import com.travel.app.workers.triplist.contract.BoardingPassSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class BoardingPassFetcher implements BoardingPassSource {
    /**
     * Reads the stored boarding pass data and hands it to [callback] together with the trip.
     */
    @Override
    public void fetchBoardingPass(Function2<? super String, ? super Trip, Unit> callback, Trip tripObject) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        Intrinsics.checkParameterIsNotNull(tripObject, "tripObject");
        DatabaseStore.Companion.read("DB_SSCI_BOARDINGPASS", new BoardingPassCallback(callback, tripObject));
    }
}
