/*
 * A stateless handler shared through INSTANCE. Any non-null value, even an empty one, deletes the
 * "search_data_key" entry, with NoOpAction.INSTANCE passed as the delete's callback.
 */
package com.dalrotia.mercimdp.activities;

import com.travel.app.base.storage.DatabaseStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Gets the value under "search_data_key" once it is known to be in the old short-key format, which the
 * current screens cannot read, and removes it.
 */
final class SearchDataHandler extends Lambda<Unit> implements Function1<String, Unit> {
    public static final SearchDataHandler INSTANCE = new SearchDataHandler();

    SearchDataHandler() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(String value) {
        // The test is null only, so empty text still leads to the delete.
        if (value != null) {
            DatabaseStore.delete("search_data_key", NoOpAction.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
