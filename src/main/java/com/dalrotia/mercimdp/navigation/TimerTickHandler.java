package com.dalrotia.mercimdp.navigation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * SearchDataSaver passes this to DataStore.save. The Long it receives is ignored, and the saver's
 * onEmpty runs.
 */
final class TimerTickHandler extends Lambda implements Function1 {
   final SearchDataSaver owner;

   @Override
   public Object invoke(Object value) {
      onTimerTick((Long) value);
      return Unit.INSTANCE;
   }

   public final void onTimerTick(Long it) {
      this.owner.onEmpty.invoke();
   }

   TimerTickHandler(SearchDataSaver owner) {
      super(1);
      this.owner = owner;
   }
}
