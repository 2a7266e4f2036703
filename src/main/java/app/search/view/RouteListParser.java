/*
 * Callback that wraps a parsed flight object in a one-element list and stores that list in a
 * shared ObjectRef. It then sends the callback a Pair holding the element's string form twice.
 */
package app.search.view;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class RouteListParser extends Lambda implements Function1 {
   final kotlin.jvm.internal.Ref.ObjectRef result;
   final Function1 callback;

   @Override
   public Object invoke(Object parsedFlights) {
      this.deliverParsed(parsedFlights);
      return kotlin.Unit.INSTANCE;
   }

   public final void deliverParsed(Object parsedFlights) {
      // A null input leaves the shared ref unchanged and does not call the callback.
      if (parsedFlights != null) {
         this.result.element = CollectionsKt.arrayListOf(new Object[]{parsedFlights});
         new kotlin.Pair<>(null, null);
         Object first = ((ArrayList)this.result.element).get(0);
         if (first != null) {
            // Both pair values are the same string; for example, an element whose toString is X
            // gives Pair(X, X).
            kotlin.Pair pair = new kotlin.Pair<>(first.toString(), first.toString());
            this.callback.invoke(pair);
         }
      }

   }

   RouteListParser(kotlin.jvm.internal.Ref.ObjectRef result, Function1 callback) {
      super(1);
      this.result = result;
      this.callback = callback;
   }
}
