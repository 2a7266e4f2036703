/*
 * Builds a horizontal bar of equal-width items from a list of CustomButton values and tracks the
 * checked position through the items' selected state. setTabs replaces the whole list and its
 * views, then picks the checked position. Clicks, setChecked and selectMoreTab only change which
 * child is selected. The tabs list and the child views share positions, so any rebuild must go
 * through setTabs to keep them matched.
 */
package com.dalrotia.mdp.uikit.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.common.data.model.button.CustomButton;

import com.dalrotia.mdp.common.ui.resources.DrawableLoader;
import com.dalrotia.mdp.uikit.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The main bottom bar: one item (icon and title) per configured button, exactly one of them
 * checked. A tap checks the item and hands its button to the tab listener.
 */
public final class BottomNavigationComponent extends LinearLayout {
    /**
     * Same order as the child views; the click on item i reports tabs.get(i).
     */
    private final ArrayList<CustomButton> tabs = new ArrayList<>();
    private Function1<? super CustomButton, Unit> bottomTabListener;
    /**
     * -1 until setTabs or setChecked runs. setChecked stores any index without checking it, so
     * this can name no child.
     */
    private int checkedIndex = -1;

    public BottomNavigationComponent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(HORIZONTAL);
    }

    // Java form of the Kotlin default call: bit 2 of mask leaves selected at its default, null.
    public static void setTabs$default(BottomNavigationComponent component, List<CustomButton> tabs, CustomButton selected, int mask, Object marker) {
        component.setTabs(tabs, (mask & 2) != 0 ? null : selected);
    }

    /**
     * Rebuilds the items. The selected button is checked when it is among the tabs; otherwise
     * the previously checked position stays checked, or the first item.
     */
    public final void setTabs(List<CustomButton> newTabs, CustomButton selected) {
        // The old list and views are dropped first, so the items always match newTabs one to one.
        this.tabs.clear();
        this.tabs.addAll(newTabs);
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < this.tabs.size(); i++) {
            CustomButton button = this.tabs.get(i);
            // Inflated without attaching and added below with weight 1, so every item gets an
            // equal share of the width.
            View item = inflater.inflate(R.layout.layout_bottom_nav_item, this, false);
            ((TextView) item.findViewById(R.id.bottom_nav_title)).setText(button.getTitle());
            String image = button.getImage();
            ImageView icon = item.findViewById(R.id.bottom_nav_icon);
            // A null or empty image name skips loading; the check after it sets the placeholder
            // whenever no drawable ended up set.
            icon.setImageDrawable(image != null && image.length() > 0 ? DrawableLoader.load(getContext(), image) : null);
            if (icon.getDrawable() == null) {
                icon.setImageResource(R.drawable.img_uikit_placeholder);
            }
            final int position = i;
            // The position is fixed for each build; since every setTabs builds new listeners, it
            // stays in step with tabs.
            item.setOnClickListener(v -> onTabClicked(position));
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Found with indexOf, so by CustomButton's equals. Example: 3 tabs with selected absent
        // and an old checkedIndex of 4 give index 0, while a checkedIndex of 1 keeps 1. An empty
        // list ends at 0 with no child to select.
        int index = selected != null ? this.tabs.indexOf(selected) : -1;
        if (index == -1) {
            index = this.checkedIndex >= 0 && this.checkedIndex < this.tabs.size() ? this.checkedIndex : 0;
        }
        setChecked(index);
    }

    public final void setBottomTabListener(Function1<? super CustomButton, Unit> listener) {
        this.bottomTabListener = listener;
    }

    public final List<CustomButton> getTabs() {
        // The live list; changing it does not rebuild the items.
        return this.tabs;
    }

    public final int getCheckedIndex() {
        return this.checkedIndex;
    }

    public final void setChecked(int index) {
        this.checkedIndex = index;
        // Uses the views' selected state, which the item layout can style. An index outside
        // 0..childCount-1 leaves every item unselected.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * Checks the tab whose action names MORE, or the last tab when none does.
     */
    public final void selectMoreTab() {
        // Starts at the last index; with no tabs this is -1 and nothing is checked.
        int index = this.tabs.size() - 1;
        for (int i = 0; i < this.tabs.size(); i++) {
            String action = this.tabs.get(i).getAction();
            // A case-sensitive substring match; the first action containing MORE wins.
            if (action != null && action.contains("MORE")) {
                index = i;
                break;
            }
        }
        setChecked(index);
    }

    private void onTabClicked(int position) {
        // The item is checked before the listener runs, so the listener sees the new
        // getCheckedIndex. With no listener, a click only checks the item.
        setChecked(position);
        if (this.bottomTabListener != null) {
            this.bottomTabListener.invoke(this.tabs.get(position));
        }
    }
}
