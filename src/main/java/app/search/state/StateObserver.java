package app.search.state;

import app.bus.EventBus;
import app.home.state.HomeState;
import app.home.state.RecentSearchResult;
import app.search.route.RouteSearchPresenter;

import f.g.b.k_2;
import f.s;

import i.d.i_2;

import java.lang.ref.WeakReference;

public final class StateObserver implements i_2<HomeState> {
   /**
    * Held weakly so this subscription does not keep the presenter alive. Once the presenter is
    * collected, updates are dropped.
    */
   private final WeakReference<RouteSearchPresenter> stateHandlerRef;

   public StateObserver(WeakReference<RouteSearchPresenter> stateHandler) {
      k_2.b(stateHandler, "stateHandler");
      this.stateHandlerRef = stateHandler;
   }

   public final void register() {
      EventBus.getStore().subscribe(this);
   }

   // Forwards every non-empty result to the presenter's callback
   @Override
   public void a(HomeState state) {
      if (state != null && !(state.getResult() instanceof RecentSearchResult.NullResult)) {
         RouteSearchPresenter stateHandler = this.stateHandlerRef.get();
         if (stateHandler != null) {
            f.g.a.b_2<RecentSearchResult, s> callback = stateHandler.getOnRecentSearchResult();
            if (callback != null) {
               s result = callback.a(state.getResult());
            }
         }
      }

   }

   /**
    * Subscribes through ObservableStateGetter, so events are mapped to HomeState first. register()
    * subscribes without that mapping.
    */
   public final void registerWithFilter() {
      EventBus.getStore().subscribe(this, ObservableStateGetter.INSTANCE);
   }
}
