/*
 * Success callback for a search run through a route search presenter. It cancels the request and
 * hides the progress on that presenter. If the page context is still alive, it opens the
 * availability result in a web view. Finally it posts the search data as a new search.
 */
package app.search.view;

import android.content.Context;

import com.example.app.reduxAppStore.models.availability.AvailabilityResult;
import com.example.app.reduxAppStore.models.search.SearchData;
import app.search.AirportSelectorHelper;
import app.search.route.RouteSearchPresenter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class ResultHandler extends Lambda implements Function1 {
   final SearchPagePresenter owner;
   final RouteSearchPresenter presenter;
   final SearchData searchData;

   @Override
   public Object invoke(Object result) {
      this.onResult((AvailabilityResult)result);
      return Unit.INSTANCE;
   }

   public final void onResult(AvailabilityResult result) {
      this.presenter.cancelSearchRequest();
      this.presenter.hideProgress();
      Context ctxVal = SearchPagePresenter.contextRefOf(this.owner).get();
      if (ctxVal != null) {
         Context ctx = ctxVal;
         AirportSelectorHelper.openWebView(ctx, result);
      }

      // This runs even when the context was gone and no web view opened.
      this.presenter.postNewSearch(this.searchData);
   }

   ResultHandler(SearchPagePresenter owner, RouteSearchPresenter presenter, SearchData searchData) {
      super(1);
      this.owner = owner;
      this.presenter = presenter;
      this.searchData = searchData;
   }
}
