package app.search.view;

import android.view.View;

import app.common.config.ConfigStore;

import f.g.a.b_2;
import f.g.b.k_2;
import f.g.b.l;
import f.s;

final class ReturnCityClickHandler extends l implements b_2 {
   final SearchPagePresenter owner;
   final f.j_2 cityPair;

   @Override
   public Object a(Object view) {
      this.onReturnClick((View)view);
      return s.a;
   }

   public final void onReturnClick(View it) {
      k_2.b(it, "it");
      // Uses code 5 and the pair's c() value. Unlike the departure handler, it does not set the
      // auto-open-arrival flag.
      SearchPagePresenter.access$openAutocomplete(this.owner, this.cityPair.c(), 5, ConfigStore.INSTANCE.getLocalizedString("tx_merciapps_return_city"));
   }

   ReturnCityClickHandler(SearchPagePresenter owner, f.j_2 cityPair) {
      super(1);
      this.owner = owner;
      this.cityPair = cityPair;
   }
}
