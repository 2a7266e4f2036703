/*
 * Store subscriber that hands home-state search results to a route search presenter. It holds that
 * presenter only weakly, so the subscription alone does not keep it alive. Call registerWithFilter
 * to start receiving updates.
 */
package app.search.state;

import app.bus.EventBus;
import app.home.state.HomeState;
import app.home.state.RecentSearchResult;
import app.search.route.RouteSearchPresenter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import org.rekotlin.StoreSubscriber;

import java.lang.ref.WeakReference;

public final class StateObserver implements StoreSubscriber<HomeState> {
   /**
    * get() returns null once the presenter has been collected, and newState then does nothing for
    * that update.
    */
   private final WeakReference<RouteSearchPresenter> stateHandlerRef;

   public StateObserver(WeakReference<RouteSearchPresenter> stateHandler) {
      Intrinsics.checkParameterIsNotNull(stateHandler, "stateHandler");
      this.stateHandlerRef = stateHandler;
   }

   public final void unregister() {
      EventBus.getStore().unsubscribe(this);
   }

   // Forwards every non-empty result to the presenter's callback
   @Override
   public void newState(HomeState state) {
      // A null state and the NullResult marker are both skipped, so the presenter is never called
      // for them.
      if (state != null && !(state.getResult() instanceof RecentSearchResult.NullResult)) {
         RouteSearchPresenter stateHandler = this.stateHandlerRef.get();
         if (stateHandler != null) {
            // The presenter's callback may be unset; in that case the result is dropped. The Unit
            // the callback returns is ignored.
            kotlin.jvm.functions.Function1<RecentSearchResult, Unit> callback = stateHandler.getOnRecentSearchResult();
            if (callback != null) {
               Unit result = callback.invoke(state.getResult());
            }
         }
      }

   }

   /**
    * Subscribes through ObservableStateGetter, so events are mapped to HomeState first. unregister()
    * ends the subscription.
    */
   public final void registerWithFilter() {
      EventBus.getInstance().subscribe(this, ObservableStateGetter.INSTANCE);
   }
}
