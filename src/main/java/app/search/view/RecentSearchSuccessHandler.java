/*
 * Success callback that SearchDataHandler creates when it replays a recent search. It cancels the
 * pending search request, hides the progress and opens the availability result in a web view.
 */
package app.search.view;

import com.example.app.reduxAppStore.models.availability.AvailabilityResult;
import com.example.app.reduxAppStore.models.search.SearchData;
import app.search.AirportSelectorHelper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class RecentSearchSuccessHandler extends Lambda implements Function1 {
   final SearchDataHandler handler;
   final SearchData searchData;

   @Override
   public Object invoke(Object result) {
      this.onResult((AvailabilityResult)result);
      return Unit.INSTANCE;
   }

   public final void onResult(AvailabilityResult result) {
      // The request is cancelled before the progress is hidden. The web view's context comes from
      // the handler's fragment, not from the presenter's weak context reference.
      SearchPagePresenter.viewOf(this.handler.owner).getRecentSearchList().cancelSearchRequest();
      SearchPagePresenter.viewOf(this.handler.owner).getRecentSearchList().hideProgress();
      AirportSelectorHelper.openWebView(this.handler.activity.getContext(), result);
   }

   RecentSearchSuccessHandler(SearchDataHandler handler, SearchData searchData) {
      super(1);
      this.handler = handler;
      this.searchData = searchData;
   }
}
