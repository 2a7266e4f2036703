package app.home;

import android.view.View;

import app.home.model.cards.CardData;

import java.util.ArrayList;

final class TripCardActionListener implements View.OnClickListener {
    final CardData $item;
    final ArrayList $items;
    final HomeFragment $owner;

    TripCardActionListener(CardData cardData, HomeFragment homeFragment, ArrayList arrayList) {
        this.$item = cardData;
        this.$owner = homeFragment;
        this.$items = arrayList;
    }

    @Override
    public final void onClick(View view) {
        // Each tap hands the tapped CardData to the fragment's card action listener.
        this.$owner.getCardActionButtonListener().invoke(this.$item);
    }
}
