/*
 * Defers building the dynamic home card until BaseActivity.whenReady runs the renderer. The
 * renderer reaches the activity back through this loader's $activity field.
 */
package com.dalrotia.mercimdp.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DynamicHomeCardLoader extends Lambda<Unit> implements Function0<Unit> {
    final BaseActivity $activity;

    DynamicHomeCardLoader(BaseActivity receiver) 
    {
        super(0);
        $activity = receiver;
    }

    public final void load() 
    {
        BaseActivity.whenReady($activity, new DynamicHomeCardRenderer(this));
    }

    @Override
    public Unit invoke() 
    {
        load();
        return Unit.INSTANCE;
    }
}
