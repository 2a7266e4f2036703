/*
 * Click listener that opens the calendar dialog for a search. First it seeds the search data's
 * calendar from the date of the deal selected in the recent-search list. It then shows the list's
 * loading state and picks a title key from the original search's trip type code.
 */
package app.search.view;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.navigation.FragmentCallbacks;
import com.example.app.reduxAppStore.models.deals.DealObject;
import com.example.app.reduxAppStore.models.search.CalendarData;
import com.example.app.reduxAppStore.models.search.SearchData;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

final class CalendarClickListener implements View.OnClickListener {
   final SearchPagePresenter owner;
   final SearchData searchData;
   final SearchData originalSearchData;

   @Override
   public final void onClick(View it) {
      // With no selected deal, or a deal without a date, the calendar keeps its current time.
      DealObject originRoute = SearchPagePresenter.viewOf(this.owner).getRecentSearchList().getDealObject();
      if (originRoute != null) {
         Date dateTime = originRoute.getDate();
         if (dateTime != null) {
            this.searchData.getCalendar().setTimeInMillis(dateTime.getTime());
         }
      }

      SearchPagePresenter.viewOf(this.owner).getRecentSearchList().showLoading();
      String title = SearchPagePresenter.getTripTypeKey(this.owner, this.originalSearchData.getTripInfo().getTripType().getCode());
      // The fragment is held weakly. If it is gone, loading has already been shown but no dialog
      // opens.
      Fragment activityVal = SearchPagePresenter.getFragmentRef(this.owner).get();
      if (activityVal != null) {
         Fragment activity = activityVal;
         SearchPagePresenter presenter = this.owner;
         Intrinsics.checkExpressionValueIsNotNull(activity, "it");
         CalendarData calendar = this.searchData.getCalendar();
         FragmentCallbacks cabinModel = SearchPagePresenter.viewOf(this.owner).getCabinModel();
         // A missing cabin model throws a NullPointerException instead of opening the dialog.
         if (cabinModel == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         // This dialog uses tag calendar and request code 3; the passenger dialog uses code 2.
         presenter.showDialog(activity, title, calendar, "calendar", 3, cabinModel);
      }

   }

   CalendarClickListener(SearchPagePresenter owner, SearchData searchData, SearchData originalSearchData) {
      this.owner = owner;
      this.searchData = searchData;
      this.originalSearchData = originalSearchData;
   }
}
