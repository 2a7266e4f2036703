package app.search.view;

import f.g.a.b_2;
import f.g.b.i_2;
import f.g.b.k_2;
import f.g.b.t;
import f.i.e_2;
import f.s;

import java.util.ArrayList;

/**
 * Forwards the response to the owner's applyAirportListPair. f() and i() report the name and void
 * signature tied to it.
 */
final class AirportPairReference extends i_2 implements b_2 {
   public final void getAirportListPair2(ArrayList<Object> response) {
      k_2.b(response, "p1");
      SearchPagePresenter.access$applyAirportListPair((SearchPagePresenter)this.c_4, response);
   }

   @Override
   public final e_2 g() {
      return t.a(SearchPagePresenter.class);
   }

   @Override
   public final String f() {
      return "getAirportListPair";
   }

   @Override
   public final String i() {
      return "getAirportListPair(Ljava/util/ArrayList;)V";
   }

   @Override
   public Object a(Object response) {
      this.getAirportListPair2((ArrayList)response);
      return s.a;
   }

   AirportPairReference(SearchPagePresenter owner) {
      super(1, owner);
   }
}
