/*
 * Handles a recent search the user has chosen. If the first bound's time is already past, it sends
 * the search back to the fragment through onActivityResult, clears the suggestions and shows a
 * toast. The request code and message depend on the route-sale flag. Otherwise it shows loading
 * and replays the search, with RecentSearchSuccessHandler and RecentSearchErrorHandler as
 * callbacks. Whichever branch runs, the search data is then sent to the recent-search list.
 */
package app.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.core.util.AppVersionUtils;
import app.core.util.TimeUtils;
import app.common.config.ConfigStore;
import com.example.app.reduxAppStore.models.search.BoundItem;
import com.example.app.reduxAppStore.models.search.SearchData;
import app.search.helpers.SearchDataUtils;
import app.search.AirportSelectorHelper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class SearchDataHandler extends Lambda implements Function1 {
   final SearchPagePresenter owner;
   final Fragment activity;

   @Override
   public Object invoke(Object searchData) {
      this.onSearchDataSelected((SearchData)searchData);
      return Unit.INSTANCE;
   }

   public final void onSearchDataSelected(SearchData searchData) {
      Intrinsics.checkParameterIsNotNull(searchData, "searchData");
      // Only the first bound decides the branch; its time is compared with the value
      // TimeUtils.calendarFromMillis gives for now.
      BoundItem firstBound = SearchDataUtils.getBoundData(searchData).get(0);
      // A recent search whose first bound already lies in the past cannot be replayed
      if (firstBound.getTimeMillis() < TimeUtils.calendarFromMillis(System.currentTimeMillis()).getTimeInMillis()) {
         Intent resultIntent = new Intent();
         // The search travels in the intent under the key recentSearchData for the fragment's
         // onActivityResult.
         resultIntent.putExtra("recentSearchData", searchData);
         // With route sale off, the fragment gets request code 7 and a toast asking the user to
         // pick dates. With it on, it gets code 8, loading is shown around the call, and the toast
         // says the dates are past.
         if (!AppVersionUtils.isEnabled(ConfigStore.INSTANCE.getFlagValue("flightRouteSaleEnabled"))) {
            this.activity.onActivityResult(7, Activity.RESULT_OK, resultIntent);
            SearchPagePresenter.viewOf(this.owner).getSuggestionList().clearItems();
            Context contextVal = SearchPagePresenter.contextRefOf(this.owner).get();
            if (contextVal != null) {
               Context it = contextVal;
               // Intrinsics.areEqual tolerates null, so a null trip type code falls into the else
               // branch like any code other than R.
               if (Intrinsics.areEqual(searchData.getTripInfo().getTripType().getCode(), "R")) {
                  Intrinsics.checkExpressionValueIsNotNull(it, "it");
                  AirportSelectorHelper.showToast(it, ConfigStore.INSTANCE.getLocalizedString("tx_merciapps_select_travel_dates"));
               } else {
                  Intrinsics.checkExpressionValueIsNotNull(it, "it");
                  AirportSelectorHelper.showToast(it, ConfigStore.INSTANCE.getLocalizedString("tx_merciapps_select_travel_date"));
               }
            }
         } else {
            // Loading is shown before the result is sent and hidden again at the end of this
            // branch, after the toast.
            SearchPagePresenter.viewOf(this.owner).getRecentSearchList().showLoading();
            this.activity.onActivityResult(8, Activity.RESULT_OK, resultIntent);
            SearchPagePresenter.viewOf(this.owner).getSuggestionList().clearItems();
            Context contextVal = SearchPagePresenter.contextRefOf(this.owner).get();
            if (contextVal != null) {
               Context it = contextVal;
               Intrinsics.checkExpressionValueIsNotNull(it, "it");
               AirportSelectorHelper.showToast(it, ConfigStore.INSTANCE.getLocalizedString("tx_merciapps_past_travel_dates"));
            }

            SearchPagePresenter.viewOf(this.owner).getRecentSearchList().hideProgress();
         }
      } else {
         SearchPagePresenter.viewOf(this.owner).getRecentSearchList().showLoading();
         // If the context is gone, loading stays shown and no search is performed.
         Context contextVal = SearchPagePresenter.contextRefOf(this.owner).get();
         if (contextVal != null) {
            Context ctx = contextVal;
            // Both callbacks receive this handler, so they can reach its owner presenter and its
            // fragment.
            SearchPagePresenter.viewOf(this.owner).getRecentSearchList().performSearch(searchData, ctx, new RecentSearchSuccessHandler(this, searchData), new RecentSearchErrorHandler(this, searchData));
         }
      }

      // This runs after every branch, whether or not the search was replayed.
      SearchPagePresenter.viewOf(this.owner).getRecentSearchList().sendSearchData(searchData);
   }

   SearchDataHandler(SearchPagePresenter owner, Fragment activity) {
      super(1);
      this.owner = owner;
      this.activity = activity;
   }
}
