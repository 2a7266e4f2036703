package app.search.view;

import app.search.route.RouteSearchPresenter;

import f.g.a.b_2;
import f.g.b.i_2;
import f.g.b.k_2;
import f.g.b.t;
import f.i.e_2;
import f.s;

import java.util.ArrayList;

/**
 * Bound reference that hands the outbound list to the presenter's processRouteRestrictionResponse.
 * f() and i() give the name and signature reported for it.
 */
final class RouteRestrictedListReference extends i_2 implements b_2 {
   public final void handleRouteRestrictedList2(ArrayList<Object> outboundList) {
      k_2.b(outboundList, "p1");
      ((RouteSearchPresenter)this.c_4).processRouteRestrictionResponse(outboundList);
   }

   @Override
   public final e_2 g() {
      return t.a(RouteSearchPresenter.class);
   }

   @Override
   public final String f() {
      return "handleRouteRestrictedList";
   }

   @Override
   public final String i() {
      return "handleRouteRestrictedList(Ljava/util/ArrayList;)V";
   }

   @Override
   public Object a(Object list) {
      this.handleRouteRestrictedList2((ArrayList)list);
      return s.a;
   }

   RouteRestrictedListReference(RouteSearchPresenter presenter) {
      super(1, presenter);
   }
}
