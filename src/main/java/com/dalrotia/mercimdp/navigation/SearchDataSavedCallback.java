/*
 * A one-argument callback tied to one SearchDataSaver. Each result is cast to Long, then dropped,
 * and the saver's onDone runs, so every save result is treated alike.
 */
package com.dalrotia.mercimdp.navigation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * SearchDataSaver passes this to DatabaseStore.save. The Long it receives is ignored, and the saver's
 * onDone runs.
 */
final class SearchDataSavedCallback extends Lambda implements Function1 {
   final SearchDataSaver owner;

   @Override
   public Object invoke(Object value) {
      // Null passes the cast. Any argument that is not a Long throws here.
      onSaved((Long) value);
      return Unit.INSTANCE;
   }

   public final void onSaved(Long it) {
      this.owner.onDone.invoke();
   }

   SearchDataSavedCallback(SearchDataSaver owner) {
      super(1);
      this.owner = owner;
   }
}
