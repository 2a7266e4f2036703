/*
 * Reads the old database into a new map for the activity and returns that map.
 */
package com.dalrotia.mercimdp.activities;

import com.dalrotia.mercimdp.database.LocalDatabase;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Background task: reads the old database's cached values into a map keyed like the tables. */
final class OpenDatabaseTask extends Lambda<HashMap<String, String>> implements Function0<HashMap<String, String>> {
    final LaunchActivity activity;
    final LocalDatabase database;

    OpenDatabaseTask(LaunchActivity launchActivity, LocalDatabase localDatabase) {
        super(0);
        this.activity = launchActivity;
        this.database = localDatabase;
    }

    @Override // kotlin.jvm.functions.Function0
    public HashMap<String, String> invoke() {
        // A new map is always returned. It is never null but can be empty.
        HashMap<String, String> result = new HashMap<>();
        LaunchActivity.restoreFromDbFor(activity, database, result);
        return result;
    }
}
