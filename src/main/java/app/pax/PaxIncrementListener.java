/*
 * Handles the plus tap on a passenger counter row. It first resets the CounterView to the
 * Passenger's count and redraws it, so the step starts from the model's value. When the passenger
 * is not at its maximum, it raises the value by one and reports +1 through notifyCounterChange.
 * Otherwise it leaves the counter unchanged and picks a localized toast that explains the limit.
 */
package app.pax;

import android.view.View;

import app.base.config.LocalizedStrings;
import com.mobile.app.data.model.booking.Passenger;

import com.dalrotia.mdp.uikit.counterview.CounterView;

import kotlin.jvm.internal.Intrinsics;

import com.mobile.app.search.view.PaxRowView;

final class PaxIncrementListener implements android.view.View.OnClickListener {

    final PaxRowView counterHost;
    final int thirdIndex;
    final Passenger passenger;
    final PaxAdapter.PaxViewHolder viewHolder;
    final int firstIndex;
    final int secondIndex;
    final int fourthIndex;

    @Override
    public final void onClick(View view) {
        CounterView counterView = this.counterHost.getCounterView();
        counterView.setCounterValue(this.passenger.getCount());
        counterView.getCounterTextView().setText(String.valueOf(counterView.getCounterValue()));
        counterView.refresh();
        // The messages are checked in order. If PaxAdapter.getTotalPax is at or above
        // getNumOfTravellers, the general maximum message wins. Otherwise the passenger type
        // decides: "INF" and "CHD" each get their own message, and any other type gets no toast.
        // Example: at the maximum with a total of 9 and 9 travellers, the maximum message shows;
        // with a total of 4, 9 travellers and type "INF", the infant message shows.
        if (this.passenger.isMaxReached()) {
            if (PaxAdapter.getTotalPax(this.viewHolder.adapter) >= PaxAdapter.getNumOfTravellers(this.viewHolder.adapter)) {
                this.viewHolder.showToast(LocalizedStrings.ConfigStore.getString("tx_merciapps_max_pax"));
            } else if (Intrinsics.areEqual(this.passenger.getType(), "INF")) {
                this.viewHolder.showToast(LocalizedStrings.ConfigStore.getString("tx_merciapps_infant_pax_info"));
            } else if (Intrinsics.areEqual(this.passenger.getType(), "CHD")) {
                this.viewHolder.showToast(LocalizedStrings.ConfigStore.getString("tx_merciapps_teen_pax_info"));
            }
        } else {
            counterView.setCounterValue(counterView.getCounterValue() + 1);
            counterView.notifyCounterChange(1);
        }
    }

    PaxIncrementListener(PaxRowView paxRowView,  PaxAdapter.PaxViewHolder paxViewHolder, Passenger passenger, int i, int i2, int i3, int i4) {
        this.counterHost = paxRowView;
        this.viewHolder = paxViewHolder;
        this.passenger = passenger;
        this.firstIndex = i;
        this.secondIndex = i2;
        this.thirdIndex = i3;
        this.fourthIndex = i4;
    }
}
