/*
 * Runs once the old local database has been read into a key/value map. It copies the values into
 * the launch activity, drops the old tables when the map size fits the activity's readiness, and
 * closes the database. It then starts fetches of saved search, recent search and boarding-pass
 * data, clears the migration flag in preferences, and runs the migration task asynchronously with
 * a completion action.
 */
package com.dalrotia.mercimdp.activities;

import android.content.SharedPreferences;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AsyncUtils;
import com.travel.app.base.storage.DatabaseStore;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;

import com.dalrotia.mercimdp.database.LocalDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

final class DataLoadedCallback extends Lambda<Unit> implements Function1<HashMap<String, String>, Unit> {
    final LaunchActivity activity;
    final LocalDatabase database;
    final Function0 fallback;

    public final void handleResults(HashMap<String, String> hashMap) {
        if (hashMap != null) {
            LaunchActivity.restoreCachedDataFor(activity, hashMap);
            // Tables are dropped for 4 entries with isReady true or for 2 entries with isReady
            // false; for example, 3 entries keep both tables.
            if (hashMap.size() == 4 && LaunchActivity.isReady(activity) || (hashMap.size() == 2 && !LaunchActivity.isReady(activity))) {
                database.dropTable("merciTable");
                database.dropTable("profileTable");
            }
        }
        // Runs for a null map too, and nothing after this line may use database.
        database.close();
        DatabaseStore.INSTANCE.fetch("search_data_key", new SearchDataCallback(this));
        DatabaseStore.INSTANCE.fetch("recent_search_data_key", new RecentSearchDataCallback(this));
        SharedPreferences.Editor edit = AppPreferences.Companion.getPreferences().edit();
        Intrinsics.checkNotNullExpressionValue(edit, "editor");
        edit.putBoolean("migrationNeeded", false);
        // commit writes synchronously, so the flag is stored as false before the migration task is
        // started.
        edit.commit();
        DatabaseStore.INSTANCE.fetch("DB_SSCI_BOARDINGPASS", BoardingPassCallback.INSTANCE);
        // The map is passed as it is, so MigrationTask can receive null.
        AsyncUtils.runAsync(new MigrationTask(this, hashMap), new MigrationCompleteAction(this));
    }

    DataLoadedCallback(LaunchActivity launchActivity, LocalDatabase localDatabase, Function0 function0) {
        super(1);
        this.activity = launchActivity;
        this.database = localDatabase;
        this.fallback = function0;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(HashMap<String, String> hashMap) {
        handleResults(hashMap);
        return Unit.INSTANCE;
    }
}
