package app.pax;

import com.mobile.app.data.model.booking.Passenger;

import f.g.b.l;
import f.s;

import com.mobile.app.search.view.PaxRowView;

/**
 * Two-argument counter callback; it unboxes both values in order and passes them with this row and
 * passenger to bindPax.
 */
final class PaxCounterCallback extends l implements f.g.a.c_2 {

    final PaxRowView counterHost;
    final Passenger passenger;
    final PaxAdapter.PaxViewHolder viewHolder;

    @Override
    public Object a(Object first, Object second) {
        applyCount(((Number) first).intValue(), ((Number) second).intValue());
        return s.a;
    }

    public final void applyCount(int i, int i2) {
        PaxAdapter.PaxViewHolder.bindPax(this.viewHolder, this.counterHost, this.passenger, i, i2);
    }

    PaxCounterCallback(PaxAdapter.PaxViewHolder paxViewHolder,  PaxRowView paxRowView, Passenger passenger) {
        super(2);
        this.viewHolder = paxViewHolder;
        this.counterHost = paxRowView;
        this.passenger = passenger;
    }
}
