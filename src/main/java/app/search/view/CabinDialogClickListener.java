/*
 * On each click it opens the cabin dialog through SearchPagePresenter, using the presenter's
 * fragment, the cabin list from CabinOptions, the selected position from the captured SearchData
 * and the screen view's cabin model. If the fragment reference yields null, the click does
 * nothing.
 */
package app.search.view;

import android.view.View;

import java.util.ArrayList;

import app.data.source.mapping.CabinOptions;
import app.core.navigation.FragmentCallbacks;
import com.mobile.app.data.model.booking.CabinItem;
import com.example.app.reduxAppStore.models.search.SearchData;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

final class CabinDialogClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View paramView) {
    Fragment activity = SearchPagePresenter.getFragmentRef(this.owner).get();
    if (activity != null) {
        SearchPagePresenter owner = this.owner;
        Intrinsics.checkExpressionValueIsNotNull(activity, "it");
        ArrayList<CabinItem> cabins = CabinOptions.Companion.getCabinList();
        // Read on every click, so the dialog reflects the SearchData's selection at click time,
        // not at construction.
        int selectedPosition = selector.getCabinSelection().getSelectedPosition();
        FragmentCallbacks cabinModel = SearchPagePresenter.getScreenView(this.owner).getCabinModel();
        // A null cabin model throws NullPointerException here and no dialog is shown.
        if (cabinModel == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        SearchPagePresenter.showCabinDialog(owner, activity, cabins, selectedPosition, "cabin_dialog", 6,

                cabinModel);


        }



    }

    CabinDialogClickListener(SearchPagePresenter o, SearchData searchData) {
        owner = o;
        selector = searchData;
    }

    final   SearchPagePresenter owner;
    final   SearchData selector;
}
