package app.trips.sync;

import android.content.Context;
import android.os.Handler;

import app.model.data.trip.Trip;
import com.travel.app.workers.triplist.contract.ImageScheduler;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DestinationImageScheduler implements ImageScheduler {
    /**
     * Posts to the supplied [Handler], after a 2 second delay, a runnable that
     * requests the destination images still missing for the given trips (see
     * [DestinationImageRunnable.run]).
     */
    @Override
    public void scheduleDestinationImages(List<Trip> upcomingTripListServiceObjects, Context safeContext,
            Handler handler) {
        Intrinsics.checkParameterIsNotNull(upcomingTripListServiceObjects, "upcomingTripListServiceObjects");
        Intrinsics.checkParameterIsNotNull(safeContext, "safeContext");
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        // The runnable keeps the list as passed and reads it only when it runs, 2000 ms later on
        // the handler's thread.
        handler.postDelayed(new DestinationImageRunnable(upcomingTripListServiceObjects, safeContext), 2000L);
    }
}
