package app.search.view;

import android.view.View;

import app.common.config.ConfigStore;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class DepartureCityClickHandler extends Lambda implements Function1 {
   final SearchPagePresenter owner;
   final kotlin.Pair cityPair;

   @Override
   public Object invoke(Object view) {
      this.onDepartureClick((View)view);
      return Unit.INSTANCE;
   }

   public final void onDepartureClick(View it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      // Opens autocomplete for the pair's second value with code 4, then sets auto-open-arrival. The
      // return handler uses code 5 and leaves that flag alone.
      SearchPagePresenter.showAutocomplete(this.owner, this.cityPair.getSecond(), 4, ConfigStore.INSTANCE.getLocalizedString("tx_merciapps_departure_city"));
      this.owner.setAutoOpenArrival(true);
   }

   DepartureCityClickHandler(SearchPagePresenter owner, kotlin.Pair cityPair) {
      super(1);
      this.owner = owner;
      this.cityPair = cityPair;
   }
}
