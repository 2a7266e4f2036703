package app.search.view;

import android.content.Context;

import app.common.config.ConfigStore;
import com.example.app.base.config.values.ConfigValue;
import com.example.app.reduxAppStore.models.search.SearchData;
import app.search.AirportSelectorHelper;

import f.g.a.b_2;
import f.g.b.k_2;
import f.g.b.l;
import f.s;

final class RecentSearchErrorHandler extends l implements b_2 {
   final SearchDataHandler handler;
   final SearchData searchData;

   @Override
   public Object a(Object message) {
      this.showErrorMessage((String)message);
      return s.a;
   }

   /**
    * Progress is hidden first, so the list never stays loading. The toast appears only while the
    * owner's context is alive, using config key "7072" like ErrorMessageHandler.
    */
   public final void showErrorMessage(String it) {
      k_2.b(it, "it");
      SearchPagePresenter.access$getView$p(this.handler.owner).getRecentSearchList().hideProgress();
      Context contextVal = (Context)SearchPagePresenter.access$getContextRef$p(this.handler.owner).get();
      if (contextVal != null) {
         k_2.a(contextVal, "it");
         ConfigValue configValue = ConfigStore.INSTANCE.getError("7072");
         AirportSelectorHelper.showToast(contextVal, String.valueOf(configValue != null ? configValue.getValue() : null));
      }

   }

   RecentSearchErrorHandler(SearchDataHandler handler, SearchData searchData) {
      super(1);
      this.handler = handler;
      this.searchData = searchData;
   }
}
