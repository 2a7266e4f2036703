/*
 * Adds a callback to CallbackRegistry for every BaseActivity except a LaunchActivity, which
 * registers nothing. The registry gets only a WeakReference, so the caller must keep its own
 * strong reference or the callback may be collected before it runs.
 */
package com.dalrotia.mercimdp.activities;

import com.dalrotia.mercimdp.core.callbacks.CallbackRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.lang.ref.WeakReference;

final class RegisterCallbackIfNotLaunch extends Lambda<Unit> implements Function0<Unit> {
    final BaseActivity $activity;
    final Function0<Unit> callback;

    RegisterCallbackIfNotLaunch(BaseActivity receiver, Function0<Unit> callback) 
    {
        super(0);
        $activity = receiver;
        this.callback = callback;
    }

    public final void registerIfNotLaunch() 
    {
        if (!($activity instanceof LaunchActivity)) {
            CallbackRegistry.Companion.addListener(new WeakReference<Function0<Unit>>(callback));
        }
    }

    @Override
    public Unit invoke() 
    {
        registerIfNotLaunch();
        return Unit.INSTANCE;
    }
}
