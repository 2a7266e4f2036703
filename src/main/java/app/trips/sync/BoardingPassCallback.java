/*
 * Adapts a one-argument store-read callback to a two-argument one. The string read from storage is
 * passed to the wrapped callback together with the trip fixed at construction, so the boarding
 * pass data comes back alongside its trip.
 */
package app.trips.sync;

import app.model.data.trip.Trip;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class BoardingPassCallback extends Lambda
        implements Function1 {
    @Override
    public Object invoke(Object o) {
        deliver((String) o);
        return Unit.INSTANCE;
    }

    public final void deliver(String data) {
        callback.invoke(data, tripObject);
    }

    BoardingPassCallback(Function2 callback, Trip trip) {
        super(1);
        this.callback = callback;
        tripObject = trip;
    }

    final Function2 callback;
    final Trip tripObject;
}
