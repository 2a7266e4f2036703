/*
 * A callable reference to the activity's startMainActivity, bound to the LaunchActivity passed in.
 * Invoking it opens the main activity through LaunchActivity.openMainActivityFor. The name, owner
 * and signature methods describe that function for Kotlin reflection.
 */
package com.dalrotia.mercimdp.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class MainActivityStarter extends FunctionReference implements Function0 {

    MainActivityStarter(LaunchActivity launchActivity) {
        // 0 is the arity, and the activity becomes the receiver that startMainActivity casts back.
        super(0, launchActivity);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getName() {
        return "startMainActivity";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(LaunchActivity.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getSignature() {
        return "startMainActivity()V";
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        startMainActivity();
        return Unit.INSTANCE;
    }

    public final void startMainActivity() {
        LaunchActivity.openMainActivityFor((LaunchActivity) this.receiver);
    }
}
