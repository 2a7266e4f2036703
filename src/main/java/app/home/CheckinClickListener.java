/*
 * When the bound view is tapped, this opens the check-in page for the stored trip, passing a
 * localized check-in title and the stored launch context.
 */
package app.home;

import android.content.Context;
import android.view.View;

import app.base.config.LocalizedStrings;
import app.model.data.trip.Trip;
import app.widget.trip.SegmentCard;

final class CheckinClickListener implements View.OnClickListener {
    final Context launchContext;
    final SegmentCard boundCard;
    final Trip cardTrip;

    CheckinClickListener(Context context, SegmentCard segmentCard, Trip trip) {
        this.launchContext = context;
        this.boundCard = segmentCard;
        this.cardTrip = trip;
    }

    @Override
    public final void onClick(View view) {
        // The title is looked up at click time, so it reflects the localized strings current when
        // the tap happens.
        TripCardKt.openSsciPage(this.cardTrip, LocalizedStrings.Companion.getText("tx_merciapps_mytrip_checkin"), this.launchContext);
    }
}
