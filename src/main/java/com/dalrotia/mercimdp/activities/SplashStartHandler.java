/*
 * A no-argument callback that does nothing and returns Unit. It holds no state, so every caller
 * can share INSTANCE.
 */
package com.dalrotia.mercimdp.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Called when the splash screen starts: nothing to do there. */
final class SplashStartHandler extends Lambda<Unit> implements Function0<Unit> {
    public static final SplashStartHandler INSTANCE = new SplashStartHandler();

    SplashStartHandler() {
        // The 0 passed to Lambda is the arity, matching Function0.
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
