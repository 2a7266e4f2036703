package app.trips.sync;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.dalrotia.mdp.uiKitCommon.imagemanager.service.DestinationImageIntentService;
import app.trips.filters.TripImageFilter;

import java.util.ArrayList;
import java.util.List;

final class DestinationImageRunnable implements Runnable {
    /**
     * Collects the destination images still to be fetched for the trips and, if there
     * are any, enqueues [DestinationImageIntentService] with them under the extra
     * `"imagesRequested"` (job id `654`).
     */
    @Override
    public final void run() {
        ArrayList missingDestinations = TripImageFilter.getMissingImages(tripObjects);

        // Nothing is enqueued for an empty list, so no job starts when every destination image is
        // already present.
        if (!missingDestinations.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("imagesRequested", missingDestinations);
            // JobIntentService groups work under job id 654; any other enqueue with this id must
            // name the same service class.
            JobIntentService.enqueueWork(context, DestinationImageIntentService.class, 654, intent);
            timber.log.Timber.d("Destination images " + missingDestinations, new Object[0]);
        }
    }

    DestinationImageRunnable(List list, Context context) {
        tripObjects = list;
        this.context = context;
    }

    final List tripObjects;
    final Context context;
}
