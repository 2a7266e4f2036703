/*
 * Wraps a one-argument callback so that the string read from storage is passed on unchanged;
 * TripListFetcher uses it when reading DB_TRIPLIST.
 */
package app.trips.sync;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TripListCallback extends Lambda
        implements Function1 {
    @Override
    public Object invoke(Object o) {
        deliver((String) o);
        return Unit.INSTANCE;
    }

    public final void deliver(String data) {
        callback.invoke(data);
    }

    TripListCallback(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    final Function1 callback;
}
