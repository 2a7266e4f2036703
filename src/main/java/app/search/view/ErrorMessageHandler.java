/*
 * Error callback for a search. It receives a message string, hides the recent-search progress and
 * shows a long error toast styled by Toasty.
 */
package app.search.view;

import android.content.Context;
import android.widget.Toast;

import app.common.config.ConfigStore;
import com.example.app.base.config.values.ConfigValue;

import es.dmoral.toasty.Toasty;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class ErrorMessageHandler extends Lambda implements Function1 {
   final SearchPagePresenter owner;

   @Override
   public Object invoke(Object message) {
      this.showErrorMessage((String)message);
      return Unit.INSTANCE;
   }

   public final void showErrorMessage(String it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      SearchPagePresenter.viewOf(this.owner).getRecentSearchList().hideProgress();
      Context contextVal = SearchPagePresenter.contextRefOf(this.owner).get();
      // If the context has been released, no toast is shown, but the progress is still hidden.
      if (contextVal != null) {
         Context context = contextVal;
         // The toast text is the value of config error 7072, not the incoming message. A missing
         // entry becomes the string null through String.valueOf.
         ConfigValue configValue = ConfigStore.INSTANCE.getError("7072");
         Toasty.error(context, String.valueOf(configValue != null ? configValue.getValue() : null), Toast.LENGTH_LONG, false).show();
      }

   }

   ErrorMessageHandler(SearchPagePresenter owner) {
      super(1);
      this.owner = owner;
   }
}
