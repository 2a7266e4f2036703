/*
 * Runs with the stored boarding pass list and writes it back in the new format when migrating it
 * changes it.
 */
package com.dalrotia.mercimdp.activities;

import com.dalrotia.mercimdp.navigation.NavigationUtilsKt;
import com.travel.app.base.storage.DatabaseStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Gets the stored boarding passes and stores them again in the new format if they were old. */
final class BoardingPassCallback extends Lambda<Unit> implements Function1<String, Unit> {
    /**
     * It keeps no state, so this single instance can be reused for every read.
     */
    public static final BoardingPassCallback INSTANCE = new BoardingPassCallback();

    BoardingPassCallback() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(String value) {
        // Null or empty data is left alone.
        if (value != null && value.length() > 0) {
            String migrated = NavigationUtilsKt.migrateBoardingPass(value);
            // The value is rewritten only when migration changed it, so data already in the new
            // format is not written again.
            if (!migrated.equals(value)) {
                DatabaseStore.write("DB_SSCI_BOARDINGPASS", migrated, null);
            }
        }
        return Unit.INSTANCE;
    }
}
