/*
 * Click handler for the return-city field that opens the presenter's autocomplete for one city of
 * its pair, titled with the localized return-city text.
 */
package app.search.view;

import android.view.View;

import app.common.config.ConfigStore;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class ReturnCityClickHandler extends Lambda implements Function1 {
   final SearchPagePresenter owner;
   /**
    * Captured when the handler is built and read on each click, so a later click still uses this
    * same pair.
    */
   final kotlin.Pair cityPair;

   @Override
   public Object invoke(Object view) {
      this.onReturnClick((View)view);
      return Unit.INSTANCE;
   }

   public final void onReturnClick(View it) {
      // A null view throws here, before the autocomplete opens.
      Intrinsics.checkParameterIsNotNull(it, "it");
      // Uses code 5 and the pair's first value. Unlike the departure handler, it does not set the
      // auto-open-arrival flag.
      SearchPagePresenter.showAutocomplete(this.owner, this.cityPair.getFirst(), 5, ConfigStore.INSTANCE.getLocalizedString("tx_merciapps_return_city"));
   }

   ReturnCityClickHandler(SearchPagePresenter owner, kotlin.Pair cityPair) {
      super(1);
      this.owner = owner;
      this.cityPair = cityPair;
   }
}
