/*
 * Receives a location result and stores its last location on the host fragment. It then passes
 * that stored location to the fragment's updateLocation, so the update sees the value just saved.
 */
package app.home;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LocationUpdateHandler extends Lambda implements Function1 {
    final HomeFragment owner;

    LocationUpdateHandler(HomeFragment homeFragment) {
        super(1);
        this.owner = homeFragment;
    }

    @Override
    public Object invoke(Object arg) {
        onLocationResult((LocationResult) arg);
        return Unit.INSTANCE;
    }

    public final void onLocationResult(LocationResult locationResult) {
        Intrinsics.checkParameterIsNotNull(locationResult, "it");
        HomeFragment homeFragment = this.owner;
        // lastLocation is checked for null here, so a result without one fails the check before
        // the fragment's location is changed.
        Location lastLocation = locationResult.getLastLocation();
        Intrinsics.checkExpressionValueIsNotNull(lastLocation, "it.lastLocation");
        HomeFragment.setLocation(homeFragment, lastLocation);
        HomeFragment homeFragment2 = this.owner;
        homeFragment2.updateLocation(HomeFragment.getLocation(homeFragment2));
    }
}
