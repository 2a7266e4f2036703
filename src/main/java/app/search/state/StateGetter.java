package app.search.state;

import com.dalrotia.mdp.appState.state.AppState;
import app.home.state.HomeState;

import f.g.b.k_2;
import f.g.b.l;

/**
 * Maps each store event to its home state. INSTANCE is the single shared instance that
 * ObservableStateGetter applies.
 */
final class StateGetter extends l<HomeState> implements f.g.a.b_2<AppState, HomeState> {
   public static final StateGetter INSTANCE;

   static {
      StateGetter getter = new StateGetter();
      INSTANCE = getter;
   }

   StateGetter() {
      super(1);
   }

   @Override
   public final HomeState a(AppState it) {
      k_2.b(it, "it");
      return it.getHomeState();
   }
}
