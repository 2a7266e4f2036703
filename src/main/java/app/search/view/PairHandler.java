/*
 * Lambda that hands each Pair it receives to its presenter's static applyAirportPair and returns
 * Unit.
 */
package app.search.view;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class PairHandler extends Lambda implements Function1 {
   final SearchPagePresenter owner;

   @Override
   public Object invoke(Object pair) {
      this.handlePair((kotlin.Pair)pair);
      return Unit.INSTANCE;
   }

   public final void handlePair(kotlin.Pair<? extends Object, ? extends Object> it) {
      // A null pair throws here, so applyAirportPair is never called with null.
      Intrinsics.checkParameterIsNotNull(it, "it");
      SearchPagePresenter.applyAirportPair(this.owner, it);
   }

   PairHandler(SearchPagePresenter owner) {
      super(1);
      this.owner = owner;
   }
}
