/*
 * A single shared no-argument callback that only writes an error log entry saying that fragment
 * processing failed; it changes no state and returns Unit.
 */
package com.dalrotia.mercimdp.activities;

import timber.log.Timber;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FragmentFailureHandler extends Lambda<Unit> implements Function0<Unit> {
    public static final FragmentFailureHandler INSTANCE = new FragmentFailureHandler();

    FragmentFailureHandler() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        logFailure();
        return Unit.INSTANCE;
    }

    public final void logFailure() {
        Timber.e("Fragment Processing Failed");
    }
}
