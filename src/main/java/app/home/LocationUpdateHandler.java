package app.home;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

import f.g.b.k_2;
import f.g.b.l;

final class LocationUpdateHandler extends l implements f.g.a.b_2 {
    final HomeFragment owner;

    LocationUpdateHandler(HomeFragment homeFragment) {
        super(1);
        this.owner = homeFragment;
    }

    @Override
    public Object a(Object arg) {
        onLocationResult((LocationResult) arg);
        return f.s.a;
    }

    public final void onLocationResult(LocationResult locationResult) {
        k_2.b(locationResult, "it");
        HomeFragment homeFragment = this.owner;
        // Stores the result's last location on the fragment, then passes the stored value to
        // updateLocation.
        Location lastLocation = locationResult.w();
        k_2.a((Object) lastLocation, "it.lastLocation");
        HomeFragment.setLocation(homeFragment, lastLocation);
        HomeFragment homeFragment2 = this.owner;
        homeFragment2.updateLocation(HomeFragment.getLocation(homeFragment2));
    }
}
