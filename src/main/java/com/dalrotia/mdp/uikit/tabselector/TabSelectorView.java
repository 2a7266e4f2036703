/*
 * Shows a list of TabItem titles as a horizontal RecyclerView. Its nested ItemAdapter reads the
 * view's items list and its own selectedIndex directly. setItems replaces both the list and the
 * index and rebinds everything. Each bind marks the item at selectedIndex selected and attaches a
 * fresh click listener for its position. Changes made through the static accessors or
 * ItemAdapter.select show only after refresh.
 */
package com.dalrotia.mdp.uikit.tabselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.mdp.uikit.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * A horizontal row of selectable items; exactly one is selected once items are set. A tap
 * selects the item; nothing sets the click callback, so no one is told of it.
 */
public final class TabSelectorView extends RecyclerView {
    private final ArrayList<TabItem> items = new ArrayList<>();
    /**
     * Raw Function2, exposed only through the static getClickCallback.
     */
    private Function2 clickCallback;
    private final ItemAdapter itemAdapter;

    public TabSelectorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        this.itemAdapter = new ItemAdapter(this);
        setAdapter(this.itemAdapter);
    }

    public static Function2 getClickCallback(TabSelectorView view) {
        return view.clickCallback;
    }

    /**
     * Returns the live list; edits show only after refresh.
     */
    public static ArrayList<TabItem> getItems(TabSelectorView view) {
        return view.items;
    }

    public final void setItems(List<TabItem> list, int selectedIndex) {
        this.items.clear();
        this.items.addAll(list);
        // Not range-checked: -1 or a value past the end leaves every item unselected.
        this.itemAdapter.selectedIndex = selectedIndex;
        refresh();
    }

    public final int getSelectedIndex() {
        return this.itemAdapter.selectedIndex;
    }

    public final void refresh() {
        // Rebinds every item, so the old and new highlight and the click positions are all
        // recomputed together.
        this.itemAdapter.notifyDataSetChanged();
    }

    public static final class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        final TabSelectorView selector;
        /**
         * 0 until setItems sets it.
         */
        int selectedIndex;

        ItemAdapter(TabSelectorView selector) {
            this.selector = selector;
        }

        public static void select(ItemAdapter adapter, int position) {
            // Only stores the index; the selected look changes at the next rebind, such as
            // refresh.
            adapter.selectedIndex = position;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tab_selector_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.title.setText(this.selector.items.get(position).getTitle());
            holder.itemView.setSelected(position == this.selectedIndex);
            // A new listener is made on each bind, so a recycled holder never keeps the position
            // of the item it showed before.
            holder.itemView.setOnClickListener(new TabClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return this.selector.items.size();
        }
    }

    static final class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ItemHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.tab_selector_text);
        }
    }
}
