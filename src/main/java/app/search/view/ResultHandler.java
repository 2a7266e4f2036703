package app.search.view;

import android.content.Context;

import com.example.app.reduxAppStore.models.availability.AvailabilityResult;
import com.example.app.reduxAppStore.models.search.SearchData;
import app.search.AirportSelectorHelper;
import app.search.route.RouteSearchPresenter;

import f.g.a.b_2;
import f.g.b.l;
import f.s;

final class ResultHandler extends l implements b_2 {
   final SearchPagePresenter owner;
   final RouteSearchPresenter presenter;
   final SearchData searchData;

   @Override
   public Object a(Object result) {
      this.onResult((AvailabilityResult)result);
      return s.a;
   }

   /**
    * Cancels the pending request and hides progress before opening the web view.
    */
   public final void onResult(AvailabilityResult result) {
      this.presenter.cancelSearchRequest();
      this.presenter.hideProgress();
      Context ctxVal = (Context)SearchPagePresenter.access$getContextRef$p(this.owner).get();
      if (ctxVal != null) {
         Context ctx = ctxVal;
         AirportSelectorHelper.openWebView(ctx, result);
      }

      // Posts the new search even when the context was collected and no web view opened.
      this.presenter.postNewSearch(this.searchData);
   }

   ResultHandler(SearchPagePresenter owner, RouteSearchPresenter presenter, SearchData searchData) {
      super(1);
      this.owner = owner;
      this.presenter = presenter;
      this.searchData = searchData;
   }
}
