/*
 * Kotlin one-argument function that receives stored boarding-pass JSON for one trip and segment.
 * invoke casts its argument to String, so any other type throws ClassCastException, and forwards
 * it to onBoardingPassesRead. The text is parsed off the calling path by BoardingPassListParser.
 * The parsed list goes to a BoardingPassLauncher built with this handler, so the launcher can read
 * the captured trip, segment and context.
 */
package app.home;

import android.content.Context;

import app.model.data.trip.Segment;
import app.model.data.trip.Trip;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AsyncUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StoredBoardingPassHandler extends Lambda implements Function1 {
    final Context launchContext;
    final Segment cardSegment;
    final Trip cardTrip;

    StoredBoardingPassHandler(Trip trip, Segment segment, Context context) {
        // An arity of 1 matches Function1.
        super(1);
        this.cardTrip = trip;
        this.cardSegment = segment;
        this.launchContext = context;
    }

    // BoardingPassLauncher reads the captured values through these.
    final Trip getTrip() {
        return this.cardTrip;
    }

    final Segment getSegment() {
        return this.cardSegment;
    }

    final Context getContext() {
        return this.launchContext;
    }

    /**
     * Null or empty JSON is ignored; otherwise parsing runs asynchronously and
     * BoardingPassLauncher receives the result.
     */
    public final void onBoardingPassesRead(String str) {
        if (!(str == null || str.length() == 0)) {
            AsyncUtils.runAsync(new BoardingPassListParser(str), new BoardingPassLauncher(this));
        }
    }

    @Override
    public Object invoke(Object arg) {
        onBoardingPassesRead((String) arg);
        return Unit.INSTANCE;
    }
}
