/*
 * Turns a Boolean result into one of two outcomes. True restarts the app through
 * BaseActivity.restartApp, and false runs the fallback action supplied at construction.
 */
package com.dalrotia.mercimdp.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class BooleanResultHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {
    final BaseActivity $activity;
    final Function0<Unit> fallbackAction;

    BooleanResultHandler(BaseActivity receiver, Function0<Unit> fallbackAction) 
    {
        super(1);
        $activity = receiver;
        this.fallbackAction = fallbackAction;
    }

    public final void handleBoolean(boolean success) 
    {
        if (success) {
            BaseActivity.restartApp($activity);
        } else {
            fallbackAction.invoke();
        }
    }

    @Override
    public Unit invoke(Boolean atlasExists) 
    {
        // Unboxing here means a null argument throws before either branch runs.
        handleBoolean(atlasExists.booleanValue());
        return Unit.INSTANCE;
    }
}
