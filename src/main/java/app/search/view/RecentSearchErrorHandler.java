/*
 * Error callback that SearchDataHandler creates when it replays a recent search. It receives a
 * message and hides the recent-search progress through the handler's owner presenter. If the
 * presenter's context is still available, it shows the text of config error 7072 through
 * AirportSelectorHelper.showToast.
 */
package app.search.view;

import android.content.Context;

import app.common.config.ConfigStore;
import com.example.app.base.config.values.ConfigValue;
import com.example.app.reduxAppStore.models.search.SearchData;
import app.search.AirportSelectorHelper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class RecentSearchErrorHandler extends Lambda implements Function1 {
   /**
    * Gives access to the owner presenter; owner is the only part of the handler read here.
    */
   final SearchDataHandler handler;
   final SearchData searchData;

   @Override
   public Object invoke(Object message) {
      this.showErrorMessage((String)message);
      return Unit.INSTANCE;
   }

   public final void showErrorMessage(String it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      SearchPagePresenter.viewOf(this.handler.owner).getRecentSearchList().hideProgress();
      Context contextVal = SearchPagePresenter.contextRefOf(this.handler.owner).get();
      if (contextVal != null) {
         Intrinsics.checkExpressionValueIsNotNull(contextVal, "it");
         ConfigValue configValue = ConfigStore.INSTANCE.getError("7072");
         // The incoming message is not displayed, and a missing config entry becomes the string
         // null.
         AirportSelectorHelper.showToast(contextVal, String.valueOf(configValue != null ? configValue.getValue() : null));
      }

   }

   RecentSearchErrorHandler(SearchDataHandler handler, SearchData searchData) {
      super(1);
      this.handler = handler;
      this.searchData = searchData;
   }
}
