/*
 * Click listener that opens the passenger dialog. It passes the passengers from its passenger
 * list, the presenter's fragment and the view's cabin model.
 */
package app.search.view;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.navigation.FragmentCallbacks;
import com.mobile.app.data.model.booking.Passenger;
import com.example.app.reduxAppStore.models.search.PassengerList;
import com.example.app.reduxAppStore.models.search.SearchData;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

final class PaxDialogClickListener implements View.OnClickListener {
   final PassengerList items;
   final SearchScreenView viewModel;
   final SearchPagePresenter owner;
   final SearchData searchData;

   @Override
   public final void onClick(View it) {
      // The fragment is held weakly; if it has been released, the click does nothing.
      Fragment activityVal = SearchPagePresenter.getFragmentRef(this.owner).get();
      if (activityVal != null) {
         Fragment activity = activityVal;
         SearchPagePresenter presenter = this.owner;
         Intrinsics.checkExpressionValueIsNotNull(activity, "it");
         ArrayList<Passenger> passengers = this.items.getPassengers();
         FragmentCallbacks cabinModel = SearchPagePresenter.viewOf(this.owner).getCabinModel();
         // A null cabin model throws a NullPointerException instead of opening the dialog.
         if (cabinModel == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         // Tag pax_dialog and request code 2 identify this dialog; the calendar listener uses code
         // 3.
         SearchPagePresenter.showPaxDialog(presenter, activity, passengers, "pax_dialog", 2, cabinModel);
      }

   }

   PaxDialogClickListener(PassengerList items, SearchScreenView viewModel, SearchPagePresenter owner, SearchData searchData) {
      this.items = items;
      this.viewModel = viewModel;
      this.owner = owner;
      this.searchData = searchData;
   }
}
