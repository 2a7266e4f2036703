/*
 * Lambda that passes each Pair it receives on to a wrapped one-argument function, and returns Unit
 * whatever the delegate returns.
 */
package app.search.view;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

final class DelegatingPairHandler extends kotlin.jvm.internal.Lambda implements Function1 {
   final Function1 delegate;

   @Override
   public Object invoke(Object pair) {
      this.forward((kotlin.Pair)pair);
      return Unit.INSTANCE;
   }

   public final void forward(kotlin.Pair<? extends Object, ? extends Object> it) {
      // A null pair throws here and never reaches the delegate.
      Intrinsics.checkParameterIsNotNull(it, "it");
      this.delegate.invoke(it);
   }

   DelegatingPairHandler(Function1 delegate) {
      super(1);
      this.delegate = delegate;
   }
}
