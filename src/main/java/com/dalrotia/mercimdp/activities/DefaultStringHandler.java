/*
 * Receives a string and saves it as the future trip for the launch activity, and uses the fallback
 * given at construction when the string is null or empty.
 */
package com.dalrotia.mercimdp.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DefaultStringHandler extends Lambda<Unit> implements Function1<String, Unit> {
    final LaunchActivity activity;
    final String fallbackValue;

    DefaultStringHandler(String str, LaunchActivity launchActivity) {
        super(1);
        this.fallbackValue = str;
        this.activity = launchActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(String str) {
        applyDefault(str);
        return Unit.INSTANCE;
    }

    public final void applyDefault(String str) {
        // Both null and "" save fallbackValue, while " " is saved as it is because only the length
        // is checked.
        if (str == null || str.length() == 0) {
            LaunchActivity.saveFutureTripFor(this.activity, this.fallbackValue);
        } else {
            LaunchActivity.saveFutureTripFor(this.activity, str);
        }
    }
}
