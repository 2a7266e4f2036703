/*
 * Built around one captured value. Invoking the handler with a null or zero-length current value
 * copies that value into "DB_USERPROFILES_RESPONSE". Any other current value leaves the store as
 * it is.
 */
package com.dalrotia.mercimdp.activities;

import com.travel.app.base.storage.DatabaseStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Gets the stored profiles response ("DB_USERPROFILES_RESPONSE"); when none is stored yet, the old database's value is stored. */
final class UserProfilesResponseHandler extends Lambda<Unit> implements Function1<String, Unit> {
    final String oldValue;

    UserProfilesResponseHandler(String oldValue) {
        super(1);
        this.oldValue = oldValue;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(String current) {
        if (current == null || current.length() == 0) {
            // oldValue is not checked before the write, and null fills write's third argument.
            DatabaseStore.write("DB_USERPROFILES_RESPONSE", oldValue, null);
        }
        return Unit.INSTANCE;
    }
}
