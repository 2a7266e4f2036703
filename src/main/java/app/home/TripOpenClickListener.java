package app.home;

import android.content.Context;
import android.view.View;

import app.model.data.trip.Segment;
import app.model.data.trip.Trip;
import app.widget.trip.SegmentCard;

final class TripOpenClickListener implements View.OnClickListener {
    final SegmentCard $card;
    final Context $context;
    final Segment $segment;
    final Trip $trip;

    TripOpenClickListener(SegmentCard segmentCard, Trip trip, Segment segment, Context context) {
        this.$card = segmentCard;
        this.$trip = trip;
        this.$segment = segment;
        this.$context = context;
    }

    @Override
    public final void onClick(View view) {
        // A tap opens the boarding pass for this trip and segment using the captured context.
        TripCardKt.openBoardingPass(this.$trip, this.$segment, this.$context);
    }
}
