/*
 * Handles the minus tap on a passenger counter row. It first resets the CounterView to the
 * Passenger's count and redraws it, so the step starts from the model's value rather than whatever
 * the widget showed. It then lowers the value by one and reports -1 through notifyCounterChange,
 * but only when the passenger is not at its minimum and PaxAdapter.getSeatedTotal for the owning
 * adapter is above zero.
 */
package app.pax;

import android.view.View;

import com.mobile.app.data.model.booking.Passenger;

import com.dalrotia.mdp.uikit.counterview.CounterView;

import com.mobile.app.search.view.PaxRowView;

final class PaxDecrementListener implements android.view.View.OnClickListener {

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
        // Example: the passenger's count is 2, it is not at its minimum, and the seated total is
        // 3, so the counter becomes 1 and -1 is reported. With a seated total of 0 the counter
        // stays at 2 and nothing is reported.
        if (!this.passenger.isMinReached() && PaxAdapter.getSeatedTotal(this.viewHolder.adapter) > 0) {
            counterView.setCounterValue(counterView.getCounterValue() - 1);
            counterView.notifyCounterChange(-1);
        }
    }

    PaxDecrementListener(PaxRowView paxRowView, PaxAdapter.PaxViewHolder paxViewHolder, Passenger passenger, int i, int i2, int i3, int i4) {
        this.counterHost = paxRowView;
        this.viewHolder = paxViewHolder;
        this.passenger = passenger;
        this.firstIndex = i;
        this.secondIndex = i2;
        this.thirdIndex = i3;
        this.fourthIndex = i4;
    }
}
