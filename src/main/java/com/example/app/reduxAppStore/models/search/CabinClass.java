/*
 * The constructor looks up the given position in CabinOptions.getItems once and keeps both the
 * position and the item found there.
 */
package com.example.app.reduxAppStore.models.search;

import java.util.ArrayList;

import app.data.source.mapping.CabinOptions;
import com.mobile.app.data.model.booking.CabinItem;

/** The cabin chosen for a search: its position in the cabin options and the option itself. */
public class CabinClass {
    private int selectedIndex;
    private CabinItem item;

    public CabinClass(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        ArrayList<CabinItem> options = CabinOptions.getItems();
        // An index outside the options, such as -1 or options.size(), leaves item null while
        // selectedIndex keeps the given value.
        if (selectedIndex >= 0 && selectedIndex < options.size()) {
            this.item = options.get(selectedIndex);
        }
    }

    public int getSelectedIndex() { return selectedIndex; }
    public int getSelectedPosition() { return selectedIndex; }
    public CabinItem getItem() { return item; }
    public CabinItem getFareFamily() { return item; }
}
