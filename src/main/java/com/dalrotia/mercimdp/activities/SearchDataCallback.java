/*
 * Keeps the DataLoadedCallback it was made for, and passes that callback's activity along with the
 * received text to LaunchActivity.storeSearchDataFor.
 */
package com.dalrotia.mercimdp.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Gets the stored search data; a stored value is checked for the old format. */
final class SearchDataCallback extends Lambda<Unit> implements Function1<String, Unit> {
    final DataLoadedCallback owner;

    SearchDataCallback(DataLoadedCallback owner) {
        super(1);
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(String data) {
        // Null and empty text both stop here, so storeSearchDataFor only ever receives non-empty
        // text.
        if (data != null && data.length() > 0) {
            LaunchActivity.storeSearchDataFor(owner.activity, data);
        }
        return Unit.INSTANCE;
    }
}
