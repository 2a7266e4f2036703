/*
 * A shared zero-argument callback that does nothing and returns Unit, for callers that require a
 * Function0 but have no work to run.
 */
package com.dalrotia.mercimdp.navigation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpCallback extends Lambda implements Function0 {
   public static final NoOpCallback INSTANCE = new NoOpCallback();

   @Override
   public Object invoke() {
      onInvoke();
      return Unit.INSTANCE;
   }

   public final void onInvoke() {
   }

   NoOpCallback() {
      super(0);
   }
}
