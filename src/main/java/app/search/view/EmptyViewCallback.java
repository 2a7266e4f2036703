/*
 * Stateless one-argument Kotlin lambda, shared through the single static INSTANCE, that takes a
 * View and does nothing beyond rejecting null. It returns Unit.
 */
package app.search.view;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EmptyViewCallback extends Lambda implements Function1 {
    public static final EmptyViewCallback INSTANCE;

    static {
        EmptyViewCallback emptyViewCallback = new EmptyViewCallback();
        INSTANCE = emptyViewCallback;
    }

    @Override
    public Object invoke(Object o) {
        // A non-View argument fails here with ClassCastException.
        onNoOpClick((View) o);
        return Unit.INSTANCE;
    }

    EmptyViewCallback() {
        super(1);
    }

    public final void onNoOpClick(View it) {
        // Throws if it is null; otherwise there is no effect.
        Intrinsics.checkParameterIsNotNull(it, "it");
    }
}
