/*
 * Two-argument callback tied to a single passenger row. invoke unboxes both Integer arguments and
 * forwards them, together with that row's PaxRowView and Passenger, to PaxViewHolder.applyChange.
 * Because the row view and passenger are captured at construction, one callback signature can
 * carry each row's context; super(2) gives the lambda an arity of two.
 */
package app.pax;

import com.mobile.app.data.model.booking.Passenger;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.mobile.app.search.view.PaxRowView;

final class PaxCounterCallback extends Lambda<Unit> implements kotlin.jvm.functions.Function2<Integer, Integer, Unit> {

    final PaxRowView counterHost;
    final Passenger passenger;
    final PaxAdapter.PaxViewHolder viewHolder;

    @Override
    public Unit invoke(Integer first, Integer second) {
        applyCount(((Number) first).intValue(), ((Number) second).intValue());
        return Unit.INSTANCE;
    }

    public final void applyCount(int i, int i2) {
        this.viewHolder.applyChange(this.counterHost, this.passenger, i, i2);
    }

    PaxCounterCallback(PaxAdapter.PaxViewHolder paxViewHolder,  PaxRowView paxRowView, Passenger passenger) {
        super(2);
        this.viewHolder = paxViewHolder;
        this.counterHost = paxRowView;
        this.passenger = passenger;
    }
}
