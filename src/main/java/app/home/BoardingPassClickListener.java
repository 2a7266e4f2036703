/*
 * Click listener that captures the trip, segment and context chosen when a trip card is bound, and
 * passes them to TripCardKt.openBoardingPass on a tap. The values are fixed at construction, so a
 * card showing another trip needs a new listener.
 */
package app.home;

import android.content.Context;
import android.view.View;

import app.model.data.trip.Segment;
import app.model.data.trip.Trip;
import app.widget.trip.SegmentCard;

final class BoardingPassClickListener implements View.OnClickListener {
    final SegmentCard boundCard;
    final Context launchContext;
    final Segment cardSegment;
    final Trip cardTrip;

    BoardingPassClickListener(SegmentCard segmentCard, Trip trip, Segment segment, Context context) {
        this.boundCard = segmentCard;
        this.cardTrip = trip;
        this.cardSegment = segment;
        this.launchContext = context;
    }

    @Override
    public final void onClick(View view) {
        // A tap opens the boarding pass for this trip and segment using the captured context.
        TripCardKt.openBoardingPass(this.cardTrip, this.cardSegment, this.launchContext);
    }
}
