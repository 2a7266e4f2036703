/*
 * Runs with the stored recent searches and hands any non-empty value to the activity's format
 * check.
 */
package com.dalrotia.mercimdp.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Gets the stored recent searches; a stored value is checked for the old format. */
final class RecentSearchDataCallback extends Lambda<Unit> implements Function1<String, Unit> {
    final DataLoadedCallback owner;

    RecentSearchDataCallback(DataLoadedCallback owner) {
        super(1);
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(String data) {
        // Null or empty data is skipped, so only stored values are checked.
        if (data != null && data.length() > 0) {
            LaunchActivity.storeRecentSearchFor(owner.activity, data);
        }
        return Unit.INSTANCE;
    }
}
