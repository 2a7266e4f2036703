/*
 * Decides the first screen after launch from remote config and saved preferences. When country or
 * language selection is enabled, it reuses a saved choice if the selection screen was already
 * shown, and otherwise shows the launch page fragment. When both are off, it applies the
 * configured defaults, stores them, dispatches both change events on the store and opens the main
 * activity. Every path then loads drawables for the current language and configures the proxy.
 */
package com.dalrotia.mercimdp.activities;

import android.content.SharedPreferences;

import com.dalrotia.mercimdp.R;

import androidx.fragment.app.FragmentTransaction;

import app.common.config.ConfigStore;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import com.dalrotia.mdp.common.ui.resources.DrawableLoader;
import com.dalrotia.mdp.launchpage.LaunchPageFragment;
import app.mobile.android.home.redux.actions.NavigateEvent;
import com.dalrotia.mdp.shared.info.AppInfo;
import app.bus.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LaunchFlowAction extends Lambda<Unit> implements Function0<Unit> {
    final LaunchActivity activity;

    LaunchFlowAction(LaunchActivity launchActivity) {
        super(0);
        this.activity = launchActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        launch();
        return Unit.INSTANCE;
    }

    public final void launch() {
        // Config values are strings, and parseBoolean gives false for null or for anything but
        // "true" in any case, so a missing key counts as off.
        if (Boolean.parseBoolean(ConfigStore.Companion.getValue("showCountrySelection")) || Boolean.parseBoolean(ConfigStore.Companion.getValue("showlanguageSelection"))) {
            if (AppPreferences.Companion.getPreferences().getBoolean("isSelectionScreenShown", false)) {
                // "GB" and "IN" are used only when no value is stored under these keys.
                String language = AppPreferences.Companion.getPreferences().getString("LANGUAGE", "GB");
                if (language != null) {
                    AppInfo.setLanguage(language);
                    String country = AppPreferences.Companion.getPreferences().getString("COUNTRY_SITE", "IN");
                    if (country != null) {
                        AppInfo.setCountryCode(country);
                        LaunchActivity.openMainActivityFor(this.activity);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                LaunchActivity launchActivity = this.activity;
                // The fragment gets NoOpAction.INSTANCE and a MainActivityStarter bound to this
                // activity, and the fragment decides when to call them.
                LaunchActivity.setLaunchPageFragment(launchActivity, LaunchPageFragment.Companion.newInstance(NoOpAction.INSTANCE, new MainActivityStarter(launchActivity)));
                FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containerLaunch, LaunchActivity.getLaunchPageFragment(this.activity));
                // commitAllowingStateLoss lets the replace go through even after the activity
                // state was saved, but the change can then be lost if the activity is restored.
                transaction.commitAllowingStateLoss();
            }
        } else {
            String defaultCountry = ConfigStore.Companion.getValue("defaultCountryCode");
            String defaultLanguage = ConfigStore.Companion.getValue("defaultLanguage");
            AppInfo.setCountryCode(defaultCountry);
            AppInfo.setLanguage(defaultLanguage);
            SharedPreferences.Editor edit = AppPreferences.Companion.getPreferences().edit();
            Intrinsics.checkNotNullExpressionValue(edit, "editor");
            edit.putString("COUNTRY_SITE", defaultCountry);
            edit.putString("LANGUAGE", defaultLanguage);
            // commit writes synchronously, so the stored country and language match AppInfo before
            // the change events are dispatched.
            edit.commit();
            EventBus.getStore().dispatch(new NavigateEvent("COUNTRY_CHANGE", "COUNTRY_CHANGE", null, null, 12, null));
            EventBus.getStore().dispatch(new NavigateEvent("LANGUAGE_CHANGE", "LANGUAGE_CHANGE", null, null, 12, null));
            LaunchActivity.openMainActivityFor(this.activity);
        }
        // Runs after every branch; on the launch-page path AppInfo.getLanguage still holds
        // whatever was set before this call.
        DrawableLoader.load(this.activity, AppInfo.getLanguage());
        LaunchActivity.configureDistilProxyFor(this.activity);
    }
}
