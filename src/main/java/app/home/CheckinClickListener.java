package app.home;

import android.content.Context;
import android.view.View;

import app.base.config.LocalizedStrings;
import app.model.data.trip.Trip;
import app.widget.trip.SegmentCard;

final class CheckinClickListener implements View.OnClickListener {
    final Context $context;
    final SegmentCard $card;
    final Trip $trip;

    CheckinClickListener(Context context, SegmentCard segmentCard, Trip trip) {
        this.$context = context;
        this.$card = segmentCard;
        this.$trip = trip;
    }

    @Override
    public final void onClick(View view) {
        // Opens the check-in page for this trip, titled with the localized check-in text.
        TripCardKt.openSsciPage(this.$trip, LocalizedStrings.Companion.getText("tx_merciapps_mytrip_checkin"), this.$context);
    }
}
