package app.cabin;

import f.g.b.l;
import f.s;

/**
 * One-argument callback from the adapter; it unboxes the tapped position and closes the dialog
 * with that index.
 */
final class CabinSelectionHandler extends l implements f.g.a.b_2 {
    final CabinDialogFragment fragment;

    @Override
    public Object a(Object position) {
        onSelected(((Number) position).intValue());
        return s.a;
    }

    public final void onSelected(int i) {
        CabinDialogFragment.selectCabin(this.fragment, i);
    }

    CabinSelectionHandler(CabinDialogFragment cabinDialogFragment) {
        super(1);
        this.fragment = cabinDialogFragment;
    }
}
