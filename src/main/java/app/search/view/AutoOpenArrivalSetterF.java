/*
 * A zero-argument callback. invoke delegates to enableAutoOpenArrival and returns Unit.INSTANCE,
 * so it fits wherever a Kotlin () -> Unit is expected. Repeated calls just set the same flag
 * again.
 */
package app.search.view;

import com.example.app.reduxAppStore.models.search.CalendarData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Same behaviour as AutoOpenArrivalSetterA: each call sets the presenter's auto-open-arrival flag to true.
 */
final class AutoOpenArrivalSetterF extends Lambda implements Function0 {
   final SearchPagePresenter owner;
   final CalendarData dates;

   @Override
   public Object invoke() {
      this.enableAutoOpenArrival();
      return Unit.INSTANCE;
   }

   public final void enableAutoOpenArrival() {
      this.owner.setAutoOpenArrival(true);
   }

   /**
    * Arity 0 matches Function0; dates is stored exactly as given.
    */
   AutoOpenArrivalSetterF(SearchPagePresenter owner, CalendarData dates) {
      super(0);
      this.owner = owner;
      this.dates = dates;
   }
}
