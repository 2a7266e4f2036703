/*
 * Handles a tap on a home-screen card in two steps. It first dispatches a card-action event
 * carrying the stored JSON payload to the shared store. It then asks the host fragment to fetch a
 * background image for the trip's destination.
 */
package app.home;

import android.view.View;

import app.bus.EventBus;
import app.model.data.trip.Trip;
import app.mobile.android.home.redux.actions.CardActionEvent;

import org.json.JSONObject;

final class AlternateCardActionListener implements View.OnClickListener {
    final JSONObject $data;
    final HomeFragment hostFragment;
    final Trip cardTrip;

    AlternateCardActionListener(HomeFragment homeFragment, JSONObject jSONObject, Trip trip) {
        this.hostFragment = homeFragment;
        this.$data = jSONObject;
        this.cardTrip = trip;
    }

    @Override
    public final void onClick(View view) {
        EventBus.getStore().dispatch(new CardActionEvent("CARD_ACTION", this.$data));
        HomeFragment homeFragment = this.hostFragment;
        String destinationCode = this.cardTrip.getDestinationCode();
        // A missing destination or country code becomes an empty string, so the image fetch
        // receives strings rather than null.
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
