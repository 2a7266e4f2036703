/*
 * Handles a bottom-tab click by clearing the saved custom-deal and local-search values and
 * rebuilding the global search list. It then navigates to the clicked button with a request to
 * clear the back stack, and dispatches the click on the store as a TAB_CLICK card action. The
 * activity, its preference keys and its navigator all come from the TripListCallback given at
 * construction.
 */
package com.dalrotia.mercimdp.activities;

import android.content.SharedPreferences;

import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import app.mobile.android.home.redux.actions.CardActionEvent;
import com.dalrotia.mdp.shared.info.search.SearchConfigurator;
import app.core.common.data.model.button.CustomButton;
import app.bus.EventBus;

import com.dalrotia.mercimdp.navigation.NavigationHelper;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TabClickHandler extends Lambda<Unit> implements Function1<CustomButton, Unit> {
    final TripListCallback holder;

    TabClickHandler(TripListCallback tripListCallback) {
        super(1);
        this.holder = tripListCallback;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(CustomButton customButton) {
        onTabClicked(customButton);
        return Unit.INSTANCE;
    }

    public final void onTabClicked(CustomButton customButton) {
        // A null button throws here, before any preference is changed.
        Intrinsics.checkNotNullParameter(customButton, "customButton");
        SharedPreferences.Editor edit = AppPreferences.Companion.getPreferences().edit();
        Intrinsics.checkNotNullExpressionValue(edit, "editor");
        edit.putString(MainActivity.getCustomDealExtraKey(this.holder.activity), "");
        edit.putString(MainActivity.getLocalSearchDataExtraKey(this.holder.activity), "");
        // apply writes in the background, so the empty strings are visible in memory at once but
        // may reach disk after the navigation.
        edit.apply();
        SearchConfigurator.INSTANCE.initSearchGlobalList(SearchListResetAction.INSTANCE);
        NavigationHelper.navigate(MainActivity.getNavigator(this.holder.activity), customButton,
                MapsKt.mapOf(new Pair[]{new Pair("CLEAR_STACK", Boolean.valueOf(true))}), null, 4, null);
        EventBus.getStore().dispatch(new CardActionEvent("TAB_CLICK", customButton));
    }
}
