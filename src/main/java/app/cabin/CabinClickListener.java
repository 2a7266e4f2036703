/*
 * Handles a tap on one cabin row. It stores the row's position as the adapter's selectedIndex and
 * passes it to the adapter's selection callback. It then calls notifyDataSetChanged so every
 * visible row is rebound with the new highlight.
 */
package app.cabin;

import android.view.View;

final class CabinClickListener implements android.view.View.OnClickListener {

    final CabinAdapter.CabinViewHolder holder;
    final int position;

    @Override
    public final void onClick(View view) {
        CabinAdapter.setSelectedIndex(this.holder.adapter, this.position);
        CabinAdapter.getOnCabinSelected(this.holder.adapter).invoke(this.position);
        this.holder.adapter.notifyDataSetChanged();
    }

    CabinClickListener(CabinAdapter.CabinViewHolder cabinViewHolder, int i) {
        this.holder = cabinViewHolder;
        this.position = i;
    }
}
