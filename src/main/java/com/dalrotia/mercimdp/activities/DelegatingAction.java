/*
 * Wraps another Function0 so that invoking this object runs that callback once and returns Unit.
 * It adds no state or checks of its own.
 */
package com.dalrotia.mercimdp.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DelegatingAction extends Lambda<Unit> implements Function0<Unit> {
    final Function0<Unit> callback;

    DelegatingAction(Function0<Unit> callback) 
    {
        super(0);
        this.callback = callback;
    }

    public final void delegate() 
    {
        callback.invoke();
    }

    @Override
    public Unit invoke() 
    {
        delegate();
        return Unit.INSTANCE;
    }
}
