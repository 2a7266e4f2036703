package app.search.view;

import f.g.a.b_2;
import f.g.b.k_2;
import f.g.b.l;
import f.s;

/**
 * Passes each received airport pair unchanged to the owner's applyAirportPair.
 */
final class PairHandler extends l implements b_2 {
   final SearchPagePresenter owner;

   @Override
   public Object a(Object pair) {
      this.handlePair((f.j_2)pair);
      return s.a;
   }

   public final void handlePair(f.j_2<? extends Object, ? extends Object> it) {
      k_2.b(it, "it");
      SearchPagePresenter.access$applyAirportPair(this.owner, it);
   }

   PairHandler(SearchPagePresenter owner) {
      super(1);
      this.owner = owner;
   }
}
