/*
 * Singleton function that pulls the home state out of the app state; ObservableStateGetter passes
 * it to select as the projection.
 */
package app.search.state;

import com.dalrotia.mdp.appState.state.AppState;
import app.home.state.HomeState;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StateGetter extends Lambda<HomeState> implements kotlin.jvm.functions.Function1<AppState, HomeState> {
   public static final StateGetter INSTANCE;

   static {
      StateGetter getter = new StateGetter();
      INSTANCE = getter;
   }

   StateGetter() {
      super(1);
   }

   @Override
   public final HomeState invoke(AppState it) {
      // A null app state throws here, before any getter is read.
      Intrinsics.checkParameterIsNotNull(it, "it");
      return it.getHomeState();
   }
}
