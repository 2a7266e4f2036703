package app.search.view;

import android.content.Context;

import app.common.config.ConfigStore;
import com.example.app.base.config.values.ConfigValue;

import d.a.a.d_2;

import f.g.a.b_2;
import f.g.b.k_2;
import f.g.b.l;
import f.s;

final class ErrorMessageHandler extends l implements b_2 {
   final SearchPagePresenter owner;

   @Override
   public Object a(Object message) {
      this.showErrorMessage((String)message);
      return s.a;
   }

   /**
    * Progress is hidden before the context check, so it clears even when no message can be shown.
    * The text comes from config key "7072".
    */
   public final void showErrorMessage(String it) {
      k_2.b(it, "it");
      SearchPagePresenter.access$getView$p(this.owner).getRecentSearchList().hideProgress();
      Context contextVal = (Context)SearchPagePresenter.access$getContextRef$p(this.owner).get();
      if (contextVal != null) {
         Context context = contextVal;
         ConfigValue configValue = ConfigStore.INSTANCE.getError("7072");
         d_2.a(context, String.valueOf(configValue != null ? configValue.getValue() : null), 1, false).show();
      }

   }

   ErrorMessageHandler(SearchPagePresenter owner) {
      super(1);
      this.owner = owner;
   }
}
