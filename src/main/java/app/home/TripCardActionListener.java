/*
 * Forwards a tap to the host fragment's card action callback with this listener's card item. The
 * callback is read at click time, so a replacement set on the fragment later is the one used.
 */
package app.home;

import android.view.View;

import app.home.model.cards.CardData;

import java.util.ArrayList;

final class TripCardActionListener implements View.OnClickListener {
    final CardData cardItem;
    final ArrayList cardItems;
    final HomeFragment hostFragment;

    TripCardActionListener(CardData cardData, HomeFragment homeFragment, ArrayList arrayList) {
        this.cardItem = cardData;
        this.hostFragment = homeFragment;
        this.cardItems = arrayList;
    }

    @Override
    public final void onClick(View view) {
        this.hostFragment.getCardActionButtonListener().invoke(this.cardItem);
    }
}
