package app.search.route;

import f.g.b.i_2;
import f.g.b.k_2;
import f.g.b.t;
import f.i.e_2;
import f.s;

import java.util.ArrayList;

/**
 * Routes a call with one argument to RouteSearchPresenter.handleRouteRestrictedList on the
 * presenter passed to the constructor.
 */
final class RouteRestrictedListAdapter extends i_2 implements f.g.a.b_2 {
   RouteRestrictedListAdapter(RouteSearchPresenter presenter) {
      super(1, presenter);
   }

   @Override
   public Object a(Object list) {
      // The argument is cast without a check, so anything other than an ArrayList ends in a
      // ClassCastException.
      this.a((ArrayList)list);
      return s.a;
   }

   public final void a(ArrayList<Object> list) {
      k_2.b(list, "p1");
      ((RouteSearchPresenter)this.c_4).handleRouteRestrictedList(list);
   }

   @Override
   public final String f() {
      return "handleRouteRestrictedList";
   }

   @Override
   public final e_2 g() {
      return t.a(RouteSearchPresenter.class);
   }

   @Override
   public final String i() {
      // This string and the name in f() must match the presenter method exactly: renaming it or
      // changing its parameter type means updating both.
      return "handleRouteRestrictedList(Ljava/util/ArrayList;)V";
   }
}
