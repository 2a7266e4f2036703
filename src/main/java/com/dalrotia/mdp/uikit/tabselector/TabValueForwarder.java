/*
 * Adapts an optional two-argument callback to Function2 like the item forwarder, but passes on the
 * item's getData() value with the position instead of the TabItem. A null callback makes each call
 * a no-op.
 */
package com.dalrotia.mdp.uikit.tabselector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TabValueForwarder extends Lambda implements Function2 {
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
            callback.invoke(value.getData(), i);
        }
    }

    TabValueForwarder(Function2 callback) {
        super(2);
        this.callback = callback;
    }
}
