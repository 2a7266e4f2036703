/*
 * On a card tap, this dispatches a "CARD_ACTION" event with the card's JSON payload and then
 * requests a background image for the trip's destination and country from the host fragment, in
 * that order.
 */
package app.home;

import android.view.View;

import app.bus.EventBus;
import app.model.data.trip.Trip;
import app.mobile.android.home.redux.actions.CardActionEvent;

import org.json.JSONObject;

final class CardActionClickListener implements View.OnClickListener {
    final JSONObject $data;
    final HomeFragment hostFragment;
    final Trip cardTrip;

    CardActionClickListener(HomeFragment homeFragment, JSONObject jSONObject, Trip trip) {
        this.hostFragment = homeFragment;
        this.$data = jSONObject;
        this.cardTrip = trip;
    }

    @Override
    public final void onClick(View view) {
        EventBus.getStore().dispatch(new CardActionEvent("CARD_ACTION", this.$data));
        HomeFragment homeFragment = this.hostFragment;
        String destinationCode = this.cardTrip.getDestinationCode();
        // Null trip codes are replaced with empty strings, both here and for the country code
        // below, so the fetch call never gets null for these two arguments.
        if (destinationCode == null) {
            destinationCode = "";
        }
        String countryCode = this.cardTrip.getCountryCode();
        if (countryCode == null) {
            countryCode = "";
        }
        // Mask 4 leaves the third argument at its default value.
        HomeFragment.fetchBackgroundImage$default(homeFragment, destinationCode, countryCode, (String) null, 4, (Object) null);
    }
}
