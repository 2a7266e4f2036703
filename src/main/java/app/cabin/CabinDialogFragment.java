/*
 * Shows a dialog docked to the bottom of the screen that lets the user pick one cabin and returns
 * the chosen index to its target fragment. Factory.newInstance packs the list and the current
 * selection into the arguments and sets the FragmentCallbacks. onViewCreated reads the arguments
 * back and builds a CabinAdapter whose callback is a CabinSelectionHandler. A row tap goes from
 * CabinClickListener through CabinSelectionHandler and selectCabin to finishWithSelection, which
 * calls the target's onActivityResult with the index under "selection_key" and then dismisses the
 * dialog. View lookups are cached until onDestroyView, and fragmentCallbacks hears "cabin_dialog"
 * after activity creation and again once the list is set up.
 */
package app.cabin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.R;
import app.res.LayoutIds;
import app.res.ViewIds;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.config.LocalizedStrings;
import app.common.style.FontUtils;
import app.core.navigation.FragmentCallbacks;
import com.mobile.app.data.model.booking.CabinItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class CabinDialogFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Maps a view id to the view found under the current root view. It is created on first lookup
     * and emptied in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Shared Factory instance that callers use to build the dialog.
     */
    public static final Factory factory = new Factory(null);

    /**
     * These public fields are assigned in onViewCreated and are null before that.
     */
    public CabinAdapter cabinListAdapter;
    public RecyclerView cabinListView;
    public TextView cabinHeader;
    /**
     * Not stored in the arguments, so it stays null unless setFragmentCallbacks was called on this
     * instance, as newInstance does; every use checks it for null first.
     */
    private FragmentCallbacks fragmentCallbacks;

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, after super.onStart, because configureWindow needs getDialog to
        // return a dialog.
        configureWindow();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The enter and exit animation style is set only when the dialog, its window and the
        // window attributes all exist.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window2 = dialog.getWindow();
            if (window2 != null && window2.getAttributes() != null) {
                Dialog dialog2 = getDialog();
                Intrinsics.checkExpressionValueIsNotNull(dialog2, "dialog");
                Window window = dialog2.getWindow();
                Intrinsics.checkExpressionValueIsNotNull(window, "dialog.window");
                window.getAttributes().windowAnimations = R.style.DialogAnimation;
            }
        }
        FragmentCallbacks fragmentCallbacks = this.fragmentCallbacks;
        if (fragmentCallbacks != null) {
            // "cabin_dialog" names this dialog to the callbacks; the same tag is passed to
            // onFragmentViewCreated.
            fragmentCallbacks.onFragmentCreated("cabin_dialog");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the DialogFragment places the returned view inside its
        // dialog.
        return layoutInflater.inflate(LayoutIds.layout_cabin_dialog, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);

        // The cached lookup works here because getView already returns the view from onCreateView.
        RecyclerView cabinListView = (RecyclerView) findCachedViewById(ViewIds.cabin_list_view);
        Intrinsics.checkExpressionValueIsNotNull(cabinListView, "cabin_list_view");
        this.cabinListView = cabinListView;
        TextView cabinHeader = (TextView) findCachedViewById(ViewIds.cabin_header);
        Intrinsics.checkExpressionValueIsNotNull(cabinHeader, "cabin_header");
        this.cabinHeader = cabinHeader;
        TextView textView = this.cabinHeader;

        // Each field is checked for null before use. A null read ends in
        // throwUninitializedPropertyAccessException with the field name, the same error Kotlin
        // raises when a lateinit property is read before it is assigned.
        if (textView != null) {
            textView.setText(LocalizedStrings.ConfigStore.getString("tx_merciapps_select_class"));

            TextView textView2 = this.cabinHeader;
            if (textView2 != null) {
                FontUtils.setTextColor(textView2, "list3TitleText", getContext());

                TextView textView3 = this.cabinHeader;
                if (textView3 != null) {
                    Drawable background = textView3.getBackground();

                    // Only a GradientDrawable background is recolored; any other drawable, or no
                    // background at all, leaves the header background as it is.
                    if (!(background instanceof GradientDrawable)) {
                        background = null;
                    }
                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                    if (gradientDrawable != null) {
                        gradientDrawable.setColor(ThemeColorKt.resolveThemeColor("list3TitleBg"));
                    }
                    CabinDialogFragment cabinDialogFragment = this;

                    Bundle arguments = cabinDialogFragment.getArguments();
                    // With no arguments, no adapter is built; if cabinListAdapter is still null,
                    // the check further down then throws for "cabinListAdapter".
                    if (arguments != null) {
                        FragmentActivity activity = cabinDialogFragment.getActivity();
                        ArrayList<CabinItem> parcelableArrayList = arguments.getParcelableArrayList("cabin_list_key");
                        // The list must be present in the arguments; if the "cabin_list_key" entry
                        // is missing, this check fails.
                        Intrinsics.checkExpressionValueIsNotNull(parcelableArrayList, "getParcelableArrayList(CABIN_LIST_KEY)");
                        // getInt returns 0 when "selection" is absent, so in that case row 0 is
                        // highlighted.
                        int i = arguments.getInt("selection");
                        // The handler keeps a reference to this fragment so that a row tap can
                        // return the index and close the dialog.
                        cabinListAdapter = new CabinAdapter(activity, parcelableArrayList, i, new CabinSelectionHandler(this));
                    }
                    RecyclerView recyclerView = this.cabinListView;
                    if (recyclerView != null) {
                        recyclerView.setBackgroundColor(ThemeColorKt.resolveThemeColor("list3SelectedBg"));

                        RecyclerView recyclerView2 = this.cabinListView;
                        if (recyclerView2 != null) {
                            CabinAdapter cabinAdapter = this.cabinListAdapter;
                            if (cabinAdapter != null) {
                                recyclerView2.setAdapter(cabinAdapter);
                                RecyclerView recyclerView3 = this.cabinListView;
                                if (recyclerView3 != null) {
                                    recyclerView3.setLayoutManager(new LinearLayoutManager(getContext()));
                                    FragmentCallbacks fragmentCallbacks = this.fragmentCallbacks;
                                    if (fragmentCallbacks != null) {
                                        // Sent only after the adapter and layout manager are in
                                        // place, so the callbacks see a list that is ready to
                                        // show.
                                        fragmentCallbacks.onFragmentViewCreated("cabin_dialog");
                                        return;
                                    }
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("cabinListView");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("cabinListAdapter");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("cabinListView");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("cabinListView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("cabinHeader");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("cabinHeader");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cabinHeader");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops a later view creation from getting views of the destroyed
        // hierarchy back from it.
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Docks the dialog to the bottom at full width with a transparent background.
    private final void configureWindow() {
        // Requires getDialog to return a dialog; this check throws otherwise.
        Dialog dialog = getDialog();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
        Window window = dialog.getWindow();
        window.setGravity(80);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width and is
        // only as tall as its content.
        window.setLayout(-1, -2);
        window.setBackgroundDrawable(null);
    }

    // Finds a view in the fragment's root view, caching the result by id.
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        // A null from the cache triggers a fresh lookup, so an id that was not found before is
        // searched again on the next call.
        if (view == null) {
            View rootView = getView();
            // With no root view, nothing is cached and null is returned.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    // Returns the chosen index to the target fragment and closes the dialog.
    private final void finishWithSelection(int i) {
        Intent intent = new Intent();
        // The result uses the key "selection_key", not the argument key "selection".
        intent.putExtra("selection_key", i);
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            // The result is delivered by calling the target directly with RESULT_OK. With no
            // target fragment the index is not delivered, but the dialog still closes.
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        // dismiss runs after delivery, so the target already has the index when the dialog goes
        // away.
        dismiss();
    }

    public static final void setFragmentCallbacks(CabinDialogFragment cabinDialogFragment, FragmentCallbacks callbacks) {
        cabinDialogFragment.fragmentCallbacks = callbacks;
    }

    /**
     * Static bridge that lets CabinSelectionHandler reach the private finishWithSelection.
     */
    public static final void selectCabin(CabinDialogFragment cabinDialogFragment, int i) {
        cabinDialogFragment.finishWithSelection(i);
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The DefaultConstructorMarker parameter is ignored; the shared instance passes null.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Kotlin callers write factory(list, selection, callbacks).
         */
        public final CabinDialogFragment invoke(ArrayList<CabinItem> arrayList, int i, FragmentCallbacks fragmentCallbacks) {
            return newInstance(arrayList, i, fragmentCallbacks);
        }

        /**
         * Throws if either argument is null. The list and selection go into the arguments Bundle,
         * which stays with the fragment, while the callbacks are set only on the field.
         */
        public final CabinDialogFragment newInstance(ArrayList<CabinItem> arrayList, int i, FragmentCallbacks fragmentCallbacks) {
            Intrinsics.checkParameterIsNotNull(arrayList, "cabinList");
            Intrinsics.checkParameterIsNotNull(fragmentCallbacks, "fragmentCallbacks");
            CabinDialogFragment cabinDialogFragment = new CabinDialogFragment();
            setFragmentCallbacks(cabinDialogFragment, fragmentCallbacks);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("cabin_list_key", arrayList);
            bundle.putInt("selection", i);
            cabinDialogFragment.setArguments(bundle);
            return cabinDialogFragment;
        }
    }
}
