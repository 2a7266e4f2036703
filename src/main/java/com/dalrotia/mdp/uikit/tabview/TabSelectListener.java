/*
 * Turns a tab layout selection into a callback with the matching tab model. onTabSelected reads
 * the title text from the tab's custom view and scans the tab list for an entry with that title
 * that is not yet selected, then hands it to the TabView's onTabSelected callback. Unselect and
 * reselect events only check that the tab is not null.
 */
package com.dalrotia.mdp.uikit.tabview;

import android.view.View;
import android.widget.TextView;

import app.res.ViewIds;

import shared.app.core.data.model.tab.TabViewObject;

import com.dalrotia.mdp.uikit.tabview.tablayout.CustomTabLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class TabSelectListener implements CustomTabLayout.TabSelectionListener {
    final ArrayList<TabViewObject> tabs;
    final TabView view;

    TabSelectListener(TabView tabView, ArrayList<TabViewObject> arrayList) {
        this.view = tabView;
        this.tabs = arrayList;
    }

    @Override
    public void onTabSelected(CustomTabLayout.Tab tab) {
        Intrinsics.checkParameterIsNotNull(tab, "tab");
        TextView textView = null;
        View customView = tab.getCustomView();
        if (customView != null) {
            textView = (TextView) customView.findViewById(ViewIds.tabTitle);
        }
        // String.valueOf on a null text gives "null", so a tab with no custom view or no title
        // view matches only an entry whose title is the literal "null".
        String title = String.valueOf(textView != null ? textView.getText() : null);
        // Only the first matching tab is reported
        for (TabViewObject next : this.tabs) {
            // Entries whose title differs, or that are already selected, are skipped, so a later
            // entry with the same title can still match.
            if (!Intrinsics.areEqual((Object) title, (Object) next.getTitle()) || next.isSelected()) {
                continue;
            }
            Function1<TabViewObject, Unit> onTabSelected = this.view.getOnTabSelected();
            if (onTabSelected != null) {
                Intrinsics.checkExpressionValueIsNotNull(next, "tabViewObject");
                onTabSelected.invoke(next);
            }
            // The scan stops at the first match whether or not a callback is set.
            break;
        }
    }

    @Override
    public void onTabUnselected(CustomTabLayout.Tab tab) {
        Intrinsics.checkParameterIsNotNull(tab, "tab");
    }

    @Override
    public void onTabReselected(CustomTabLayout.Tab tab) {
        Intrinsics.checkParameterIsNotNull(tab, "tab");
    }
}
