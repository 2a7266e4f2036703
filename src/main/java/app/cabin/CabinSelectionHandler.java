/*
 * Connects the adapter's one-argument selection callback to the dialog. invoke unboxes the
 * position and calls CabinDialogFragment.selectCabin, which returns the index to the target
 * fragment and dismisses the dialog; super(1) gives the lambda an arity of one.
 */
package app.cabin;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class CabinSelectionHandler extends Lambda implements kotlin.jvm.functions.Function1 {
    final CabinDialogFragment fragment;

    @Override
    public Object invoke(Object position) {
        onSelected(((Number) position).intValue());
        return Unit.INSTANCE;
    }

    public final void onSelected(int i) {
        CabinDialogFragment.selectCabin(this.fragment, i);
    }

    CabinSelectionHandler(CabinDialogFragment cabinDialogFragment) {
        super(1);
        this.fragment = cabinDialogFragment;
    }
}
