/*
 * Shared singleton one-argument Kotlin lambda that accepts a View, checks it is not null, and
 * otherwise performs no action before returning Unit.
 */
package app.search.view;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EmptyViewClickHandler extends Lambda implements Function1 {
    public static final EmptyViewClickHandler INSTANCE;

    static {
        EmptyViewClickHandler emptyViewClickHandler = new EmptyViewClickHandler();
        INSTANCE = emptyViewClickHandler;
    }

    @Override
    public Object invoke(Object o) {
        // The cast means any argument that is not a View throws ClassCastException.
        onEmptyClick((View) o);
        return Unit.INSTANCE;
    }

    EmptyViewClickHandler() {
        super(1);
    }

    public final void onEmptyClick(View it) {
        // Passing null throws here; a non-null view is accepted silently.
        Intrinsics.checkParameterIsNotNull(it, "it");
    }
}
