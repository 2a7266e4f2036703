/*
 * Runs the trip list migration for the owner's activity from the map of old database values.
 */
package com.dalrotia.mercimdp.activities;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Background task: carries the old trip list over (and tracks the next trip). */
final class MigrationTask extends Lambda<Unit> implements Function0<Unit> {
    final DataLoadedCallback owner;
    final HashMap<String, String> resultSet;

    MigrationTask(DataLoadedCallback owner, HashMap<String, String> resultSet) {
        super(0);
        this.owner = owner;
        this.resultSet = resultSet;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        // A null map means no migration, and the task does nothing.
        if (resultSet != null) {
            LaunchActivity.restoreTripListFor(owner.activity, resultSet);
        }
        return Unit.INSTANCE;
    }
}
