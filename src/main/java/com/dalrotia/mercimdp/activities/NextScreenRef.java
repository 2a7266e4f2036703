package com.dalrotia.mercimdp.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Bound reference to the activity's invokeNextScreen, so a caller that takes a plain callback can
 * route the LaunchActivity after login. Invoking it forwards to LaunchActivity.routeAfterLoginFor
 * with the stored receiver, and the name, owner and signature methods describe the function for
 * Kotlin reflection.
 */
final class NextScreenRef extends FunctionReference implements Function0 {

    NextScreenRef(LaunchActivity launchActivity) {
        // The arity is 0, and the activity is kept as the receiver for invokeNextScreen.
        super(0, launchActivity);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getName() {
        return "invokeNextScreen";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(LaunchActivity.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getSignature() {
        return "invokeNextScreen()V";
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        invokeNextScreen();
        return Unit.INSTANCE;
    }

    public final void invokeNextScreen() {
        LaunchActivity.routeAfterLoginFor((LaunchActivity) this.receiver);
    }
}
