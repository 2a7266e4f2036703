package app.trips.refresh;

import app.bus.EventBus;
import mdp.sdk.core.domain.state.actions.TripsLoadedEvent;
import app.model.data.trip.Trip;
import app.trips.TripRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class TripsUpdateCallback extends Lambda
        implements Function2 {
    @Override
    public Object invoke(Object o, Object o1) {
        onTripsUpdated(((Boolean) o).booleanValue(), (String) o1);
        return Unit.INSTANCE;
    }

    /**
     * On success, posts the trips of the updated list as a TripsLoadedEvent; a failure is only
     * logged.
     */
    public final void onTripsUpdated(boolean success, String tripListJson) {
        if (success) {
            TripRepository repository = TripRepository.INSTANCE;
            // A successful update must come with the list; a null one ends in an exception
            // here.
            if (tripListJson == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            ArrayList<Trip> trips = repository.parseTrips(tripListJson);
            EventBus.getStore().dispatch(new TripsLoadedEvent(trips));
        } else {
            timber.log.Timber.e("Update Trips Per Bound For FF Failed");
        }
    }

    TripsUpdateCallback() {
        super(2);
    }

    /**
     * Holds no state, so one shared instance serves every refresh.
     */
    public static final TripsUpdateCallback INSTANCE = new TripsUpdateCallback();
}
