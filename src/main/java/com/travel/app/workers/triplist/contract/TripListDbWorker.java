/*
 * Contract for loading the trip list; the result comes only through the callback, as the raw
 * stored string.
 */
package com.travel.app.workers.triplist.contract;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Reads the stored trip list (DB_TRIPLIST) and hands the stored string to the callback. */
public interface TripListDbWorker {
    void fetchTripList(Function1<? super String, Unit> callback);
}
