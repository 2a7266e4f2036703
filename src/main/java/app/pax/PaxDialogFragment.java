/*
 * Shows a dialog docked to the bottom of the screen for editing passenger counts, and returns a
 * passenger list to its target fragment. Factory.newInstance stores the list under "pax_list_key"
 * and sets the FragmentCallbacks. onViewCreated builds a PaxAdapter from the arguments, labels and
 * styles the Cancel and Done buttons, and registers this fragment as their click listener. onClick
 * passes the adapter's getSourcePaxList for Cancel, or getPaxList for Done, to finishWithPaxList,
 * which calls the target's onActivityResult and dismisses the dialog. View lookups are cached
 * until onDestroyView, and fragmentCallbacks hears "pax_dialog" after activity creation and again
 * once the view is set up.
 */
package app.pax;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.R;
import app.res.LayoutIds;
import app.res.ViewIds;

import androidx.fragment.app.Fragment;

import app.base.config.LocalizedStrings;
import app.common.style.FontUtils;
import app.core.navigation.FragmentCallbacks;
import com.mobile.app.data.model.booking.Passenger;
import app.widget.drawable.ButtonBackground;

import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class PaxDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    /**
     * Maps a view id to the view found under the current root view. It is created on first lookup
     * and emptied in onDestroyView.
     */
    private HashMap viewCache;

    public static final Factory factory = new Factory(null);
    /**
     * These public fields are assigned in onViewCreated. Each read checks for null and throws the
     * Kotlin uninitialized-property error with the field name if the field is still unset.
     */
    public PaxAdapter paxListAdapter;
    public RecyclerView paxListView;
    public ActionButton cancelButton;
    public ActionButton doneButton;

    /**
     * Not part of the arguments, so it stays null unless setFragmentCallbacks was called, as
     * newInstance does; every use checks it for null first.
     */
    private FragmentCallbacks fragmentCallbacks;

    @Override
    public void onStart() {
        super.onStart();

        // Runs after super.onStart, because configureWindow needs getDialog to return a dialog.
        configureWindow();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window2 = dialog.getWindow();
            if (window2 != null && window2.getAttributes() != null) {
                Dialog dialog2 = getDialog();
                Intrinsics.checkExpressionValueIsNotNull(dialog2, "dialog");
                Window window = dialog2.getWindow();
                Intrinsics.checkExpressionValueIsNotNull(window, "dialog.window");
                // Set only when the dialog, its window and the window attributes all exist.
                window.getAttributes().windowAnimations = R.style.DialogAnimation;
            }
        }
        FragmentCallbacks fragmentCallbacks = this.fragmentCallbacks;
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onFragmentCreated("pax_dialog");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(LayoutIds.layout_pax_dialog, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);

        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.pax_list_View);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "pax_list_View");
        paxListView = recyclerView;
        PaxDialogFragment paxDialogFragment = this;

        Bundle arguments = paxDialogFragment.getArguments();
        // With no arguments no adapter is built, and a later tap on either button then throws for
        // "paxListAdapter".
        if (arguments != null) {
            Context context = paxDialogFragment.getContext();
            ArrayList<Passenger> parcelableArrayList = arguments.getParcelableArrayList("pax_list_key");
            // newInstance stores only the passenger list, so for a dialog built through it these
            // three color values are Bundle's default of 0.
            int i = arguments.getInt("counterTextColor");
            int i2 = arguments.getInt("paxTitleTextColor");
            paxListAdapter = new PaxAdapter(context, parcelableArrayList, i, i2, arguments.getInt("paxDescTextColor"));
            RecyclerView recyclerView2 = paxListView;
            if (recyclerView2 != null) {
                PaxAdapter paxAdapter = paxListAdapter;

                if (paxAdapter != null) {
                    recyclerView2.setAdapter(paxAdapter);
                    RecyclerView recyclerView3 = paxListView;
                    if (recyclerView3 != null) {
                        recyclerView3.setLayoutManager(new LinearLayoutManager(paxDialogFragment.getContext()));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("paxListView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("paxListAdapter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("paxListView");
                throw null;
            }
        }

        // Both button fields must be assigned before styleButtons runs, because it reads both of
        // them.
        ActionButton actionButton = (ActionButton) findCachedViewById(ViewIds.cancel_button);
        Intrinsics.checkExpressionValueIsNotNull(actionButton, "cancel_button");
        cancelButton = actionButton;
        ActionButton actionButton2 = cancelButton;

        if (actionButton2 != null) {
            actionButton2.setText(LocalizedStrings.ConfigStore.getString("tx_merciapps_cancel"));
            ActionButton actionButton3 = (ActionButton) findCachedViewById(ViewIds.done_button);
            Intrinsics.checkExpressionValueIsNotNull(actionButton3, "done_button");
            doneButton = actionButton3;
            ActionButton actionButton4 = doneButton;
            if (actionButton4 != null) {
                actionButton4.setText(LocalizedStrings.ConfigStore.getString("tx_merciapps_done"));

                styleButtons();

                ActionButton actionButton5 = cancelButton;

                if (actionButton5 != null) {
                    // Both buttons share this fragment as their listener; onClick tells them apart
                    // by view id.
                    actionButton5.setOnClickListener(this);
                    ActionButton actionButton6 = doneButton;

                    if (actionButton6 != null) {
                        actionButton6.setOnClickListener(this);
                        FragmentCallbacks fragmentCallbacks = this.fragmentCallbacks;
                        if (fragmentCallbacks != null) {
                            // Sent only after the list and both buttons are ready.
                            fragmentCallbacks.onFragmentViewCreated("pax_dialog");
                            return;
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("doneButton");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("cancelButton");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("doneButton");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cancelButton");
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
        // A null from the cache triggers a fresh lookup, so an id that was not found before is
        // searched again on the next call.
        View view = (View) this.viewCache.get(i);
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

    // Returns the passenger list to the target fragment and closes the dialog.
    private final void finishWithPaxList(ArrayList<Passenger> arrayList) {
        Intent intent = new Intent();
        // The result uses "pax_list_key", the same key the arguments use for the input list.
        intent.putExtra("pax_list_key", arrayList);
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            // The result is delivered by calling the target directly with RESULT_OK. With no
            // target fragment the list is not delivered, but the dialog still closes.
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        // dismiss runs after delivery, so the target already has the list when the dialog goes
        // away.
        dismiss();
    }

    /**
     * Must run after both button fields are assigned, as onViewCreated does; otherwise the Kotlin
     * uninitialized-property error is thrown for whichever field is still null.
     */
    public final void styleButtons() {
        Button button = this.doneButton;

        if (button != null) {
            // The third to fifth arguments are left at their defaults (null).
            button.setBackground(new ButtonBackground("customBtn1PrimaryBg", 5, null, null, null));
            ActionButton actionButton = this.doneButton;
            if (actionButton != null) {
                FontUtils.setTextColor(actionButton, "customBtn1PrimaryText", getContext());
                Button button2 = this.cancelButton;

                if (button2 != null) {
                    // Only the fourth and fifth arguments are left at their defaults (null), so
                    // the third, "customBtn1SecondaryBg", is used.
                    button2.setBackground(new ButtonBackground("customBtn1SecondaryBorder", 4, "customBtn1SecondaryBg", null, null));
                    ActionButton actionButton2 = this.cancelButton;
                    if (actionButton2 != null) {
                        FontUtils.setTextColor(actionButton2, "customBtn1SecondaryText", getContext());
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("cancelButton");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("cancelButton");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("doneButton");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("doneButton");
        throw null;
    }

    /**
     * Ids other than the two buttons are ignored. Cancel sends back the adapter's getSourcePaxList
     * and Done its getPaxList, and either way the dialog closes; both throw if the adapter was
     * never built.
     */
    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        ArrayList<Passenger> paxList = null;
        if (view.getId() == ViewIds.cancel_button) {
            PaxAdapter paxAdapter2 = this.paxListAdapter;
            if (paxAdapter2 != null) {
                if (paxAdapter2 != null) {
                    paxList = paxAdapter2.getSourcePaxList();
                }
                finishWithPaxList(paxList);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("paxListAdapter");
            throw null;
        } else if (view.getId() == ViewIds.done_button) {
            PaxAdapter paxAdapter3 = this.paxListAdapter;
            if (paxAdapter3 != null) {
                if (paxAdapter3 != null) {
                    paxList = paxAdapter3.getPaxList();
                }
                finishWithPaxList(paxList);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("paxListAdapter");
            throw null;
        }
    }

    /**
     * Static setter used by newInstance, because the callbacks are kept on a field rather than in
     * the arguments.
     */
    public static final void setFragmentCallbacks(PaxDialogFragment paxDialogFragment, FragmentCallbacks callbacks) {
        paxDialogFragment.fragmentCallbacks = callbacks;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Kotlin callers write factory(list, callbacks).
         */
        public final PaxDialogFragment invoke(ArrayList<Passenger> arrayList, FragmentCallbacks fragmentCallbacks) {
            return newInstance(arrayList, fragmentCallbacks);
        }

        /**
         * Throws if either argument is null. Only the list goes into the arguments Bundle, under
         * "pax_list_key", the key onViewCreated reads back.
         */
        public final PaxDialogFragment newInstance(ArrayList<Passenger> arrayList, FragmentCallbacks fragmentCallbacks) {
            Intrinsics.checkParameterIsNotNull(arrayList, "paxList");
            Intrinsics.checkParameterIsNotNull(fragmentCallbacks, "fragmentCallbacks");
            PaxDialogFragment paxDialogFragment = new PaxDialogFragment();
            setFragmentCallbacks(paxDialogFragment, fragmentCallbacks);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("pax_list_key", arrayList);
            paxDialogFragment.setArguments(bundle);
            return paxDialogFragment;
        }
    }
}
