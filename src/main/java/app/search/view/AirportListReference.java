package app.search.view;

import f.g.a.b_2;
import f.g.b.i_2;
import f.g.b.k_2;
import f.g.b.t;
import f.i.e_2;

import java.util.ArrayList;

/**
 * Bound reference that returns the owner's airport list string for a route map array. i() reports
 * the ArrayList-to-String signature.
 */
final class AirportListReference extends i_2 implements b_2<ArrayList<Object>, String> {
   @Override
   public final String a(ArrayList<Object> p1) {
      k_2.b(p1, "p1");
      return SearchPagePresenter.access$buildAirportListString((SearchPagePresenter)this.c_4, p1);
   }

   @Override
   public final e_2 g() {
      return t.a(SearchPagePresenter.class);
   }

   @Override
   public final String f() {
      return "getAirportListFromRouteMapArray";
   }

   @Override
   public final String i() {
      return "getAirportListFromRouteMapArray(Ljava/util/ArrayList;)Ljava/lang/String;";
   }

   AirportListReference(SearchPagePresenter owner) {
      super(1, owner);
   }
}
