/*
 * Handles a click on the tab at a fixed position. It marks that position selected through the
 * adapter, passes the item at the same index in the selector's list to the click callback if one
 * is set, and then refreshes the selector.
 */
package com.dalrotia.mdp.uikit.tabselector;

import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

final class TabClickListener implements View.OnClickListener {
    final int position;
    final TabSelectorView.ItemAdapter owner;

    @Override
    public final void onClick(View view) {
        TabSelectorView.ItemAdapter.select(owner, position);
        Function2 clickCallback = TabSelectorView.getClickCallback(owner.selector);
        if (clickCallback != null) {
            Object item = TabSelectorView.getItems(owner.selector).get(position);
            Intrinsics.checkExpressionValueIsNotNull(item, "list[position]");
            clickCallback.invoke(item, position);
        }
        // Runs even when no click callback is set, so the new selection is always redrawn.
        owner.selector.refresh();
    }

    TabClickListener(TabSelectorView.ItemAdapter itemAdapter, int position) {
        this.owner = itemAdapter;
        this.position = position;
    }
}
