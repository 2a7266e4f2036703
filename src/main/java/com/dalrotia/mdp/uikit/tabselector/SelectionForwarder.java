/*
 * Adapts an optional two-argument callback to Function2 so a tab item and its position can be
 * passed on. invoke casts the first argument to TabItem, unboxes the Number position and hands
 * both to forward, which calls the callback with the item itself. A null callback makes every call
 * a no-op.
 */
package com.dalrotia.mdp.uikit.tabselector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SelectionForwarder extends Lambda implements Function2 {
    final Function2 callback;

    @Override
    public Object invoke(Object obj, Object number) {
        forward((TabItem) obj, ((Number) number).intValue());
        return Unit.INSTANCE;
    }

    public final void forward(TabItem value, int i) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        Function2 callback = this.callback;
        if (callback != null) {
            callback.invoke(value, i);
        }
    }

    SelectionForwarder(Function2 callback) {
        super(2);
        this.callback = callback;
    }
}
