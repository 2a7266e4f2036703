package app.search.view;

import f.g.a.b_2;
import f.g.b.i_2;
import f.g.b.k_2;
import f.g.b.t;
import f.i.e_2;
import f.s;

import java.util.ArrayList;

/**
 * Forwards a route-restricted response to the owner's applyRouteRestrictedPairs. Keep f() and i()
 * matching the reported name and void signature.
 */
final class RouteRestrictedPairReference extends i_2 implements b_2 {
   public final void getRouteRestrictedAirportListPair2(ArrayList<Object> response) {
      k_2.b(response, "p1");
      SearchPagePresenter.access$applyRouteRestrictedPairs((SearchPagePresenter)this.c_4, response);
   }

   @Override
   public final e_2 g() {
      return t.a(SearchPagePresenter.class);
   }

   @Override
   public final String f() {
      return "getRouteRestrictedAirportListPair";
   }

   @Override
   public final String i() {
      return "getRouteRestrictedAirportListPair(Ljava/util/ArrayList;)V";
   }

   @Override
   public Object a(Object response) {
      this.getRouteRestrictedAirportListPair2((ArrayList)response);
      return s.a;
   }

   RouteRestrictedPairReference(SearchPagePresenter owner) {
      super(1, owner);
   }
}
