package app.search.view;

import f.a.h_2;
import f.g.a.b_2;
import f.g.b.l;

import java.util.ArrayList;

final class RouteListParser extends l implements b_2 {
   final f.g.b.s result;
   final b_2 callback;

   @Override
   public Object a(Object parsedFlights) {
      this.deliverParsed(parsedFlights);
      return f.s.a;
   }

   /**
    * Null input is ignored. Otherwise the first element's toString() becomes both halves of the
    * pair given to callback.
    */
   public final void deliverParsed(Object parsedFlights) {
      if (parsedFlights != null) {
         this.result.a = h_2.a(new Object[]{parsedFlights});
         new f.j_2<>(null, null);
         Object first = ((ArrayList)this.result.a).get(0);
         if (first != null) {
            f.j_2 pair = new f.j_2<>(first.toString(), first.toString());
            this.callback.a(pair);
         }
      }

   }

   RouteListParser(f.g.b.s result, b_2 callback) {
      super(1);
      this.result = result;
      this.callback = callback;
   }
}
