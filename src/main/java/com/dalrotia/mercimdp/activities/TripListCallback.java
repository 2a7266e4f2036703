/*
 * Turns a server trip list into MainActivity's tabs: the data's text is parsed into buttons, the
 * first stackLimit − 1 become primary tabs, those from index stackLimit − 1 become secondary tabs
 * once there are at least stackLimit trips, and the first stackLimit go on the bottom bar with a
 * TabClickHandler. Extending Kotlin's Lambda and Function1 lets Kotlin code call it as a
 * one-argument function returning Unit. Null data changes nothing and skips onComplete; any error
 * is rethrown unchecked.
 */
package com.dalrotia.mercimdp.activities;

import com.dalrotia.mdp.uikit.tabbar.BottomNavigationComponent;
import app.res.ViewIds;

import app.bus.EventBus;
import core.shared.mobile.features.common.tabs.TripParser;
import core.shared.mobile.features.events.navigation.TripsUpdatedEvent;
import app.core.common.data.model.button.CustomButton;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;

final class TripListCallback extends Lambda implements Function1 {
    final MainActivity activity;

    final Function0 onComplete;

    TripListCallback(MainActivity activity, Function0 onComplete) {
        // The 1 is the arity Lambda reports for a one-argument function.
        super(1);
        this.activity = activity;
        this.onComplete = onComplete;
    }

    @Override
    public Object invoke(Object dataServer) {
        handleTripList(dataServer);
        return Unit.INSTANCE;
    }

    public final void handleTripList(Object dataServer) {
        try {
            if (dataServer != null) {
                List<CustomButton> trips = TripParser.INSTANCE.parse(new JSONArray(dataServer.toString()));
                // With a stack limit of 4, six trips give primary tabs of trips 1 to 3.
                MainActivity.setPrimaryTabs(this.activity, kotlin.collections.CollectionsKt.take(trips, (MainActivity.getStackLimit(this.activity) - 1)));

                // With a stack limit of 4, six trips give secondary tabs of trips 4 to 6 and four
                // trips the 4th alone. Three trips post no event and leave the secondary tabs
                // unchanged.
                if (trips.size() > MainActivity.getStackLimit(this.activity)) {
                    // drop keeps only trips past the stack limit, so six trips send trips 5 and 6,
                    // and exactly four send an empty list.
                    EventBus.getStore().dispatch(new TripsUpdatedEvent(kotlin.collections.CollectionsKt.drop(trips, MainActivity.getStackLimit(this.activity))));
                    MainActivity.setSecondaryTabs(this.activity, trips.subList((MainActivity.getStackLimit(this.activity) - 1), trips.size()));
                } else if (trips.size() == MainActivity.getStackLimit(this.activity)) {
                    EventBus.getStore().dispatch(new TripsUpdatedEvent(kotlin.collections.CollectionsKt.drop(trips, MainActivity.getStackLimit(this.activity))));
                    MainActivity.setSecondaryTabs(this.activity, trips.subList((MainActivity.getStackLimit(this.activity) - 1), trips.size()));
                }

                // The mask 2 makes the Kotlin default-argument bridge use the default for the
                // second parameter, passed here as null; with fewer trips than the limit, take
                // sets all of them.
                BottomNavigationComponent.setTabs$default((BottomNavigationComponent)
                        this.activity.findCachedView(ViewIds.bottomBar), kotlin.collections.CollectionsKt.take(trips, MainActivity.getStackLimit(this.activity)), null, 2, null);
                ((BottomNavigationComponent) this.activity.findCachedView(ViewIds.bottomBar))
                        .setBottomTabListener(new TabClickHandler(this));
                // onComplete is optional and runs only after the tabs and the listener are in
                // place.
                if (this.onComplete != null) {
                    this.onComplete.invoke();
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
