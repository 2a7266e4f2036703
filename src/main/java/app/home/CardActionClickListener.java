package app.home;

import android.view.View;

import app.bus.EventBus;
import app.model.data.trip.Trip;
import app.mobile.android.home.redux.actions.CardActionEvent;

import org.json.JSONObject;

final class CardActionClickListener implements View.OnClickListener {
    final JSONObject $data;
    final HomeFragment $owner;
    final Trip $trip;

    CardActionClickListener(HomeFragment homeFragment, JSONObject jSONObject, Trip trip) {
        this.$owner = homeFragment;
        this.$data = jSONObject;
        this.$trip = trip;
    }

    @Override
    public final void onClick(View view) {
        // The action event is posted first, then the background is fetched for the trip's
        // destination.
        EventBus.getStore().dispatch(new CardActionEvent("CARD_ACTION", this.$data));
        HomeFragment homeFragment = this.$owner;
        String destinationCode = this.$trip.getDestinationCode();
        // Null destination or country codes are sent as empty strings, never as null.
        if (destinationCode == null) {
            destinationCode = "";
        }
        String countryCode = this.$trip.getCountryCode();
        if (countryCode == null) {
            countryCode = "";
        }
        // Mask 4 leaves the third argument at its default value.
        HomeFragment.fetchBackgroundImage$default(homeFragment, destinationCode, countryCode, (String) null, 4, (Object) null);
    }
}
