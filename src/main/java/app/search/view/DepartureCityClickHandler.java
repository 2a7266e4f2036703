package app.search.view;

import android.view.View;

import app.common.config.ConfigStore;

import f.g.a.b_2;
import f.g.b.k_2;
import f.g.b.l;
import f.s;

final class DepartureCityClickHandler extends l implements b_2 {
   final SearchPagePresenter owner;
   final f.j_2 cityPair;

   @Override
   public Object a(Object view) {
      this.onDepartureClick((View)view);
      return s.a;
   }

   public final void onDepartureClick(View it) {
      k_2.b(it, "it");
      // Opens autocomplete for the pair's d() value with code 4, then sets auto-open-arrival. The
      // return handler uses code 5 and leaves that flag alone.
      SearchPagePresenter.access$openAutocomplete(this.owner, this.cityPair.d(), 4, ConfigStore.INSTANCE.getLocalizedString("tx_merciapps_departure_city"));
      this.owner.setAutoOpenArrival(true);
   }

   DepartureCityClickHandler(SearchPagePresenter owner, f.j_2 cityPair) {
      super(1);
      this.owner = owner;
      this.cityPair = cityPair;
   }
}
