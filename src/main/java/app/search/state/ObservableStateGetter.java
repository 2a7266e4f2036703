/*
 * Turns a store subscription to the whole app state into one that emits only the home state, and
 * only when that state changes.
 */
package app.search.state;

import com.dalrotia.mdp.appState.state.AppState;
import app.home.state.HomeState;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.rekotlin.Subscription;

final class ObservableStateGetter extends Lambda<Subscription<HomeState>> implements kotlin.jvm.functions.Function1<Subscription<AppState>, Subscription<HomeState>> {
   public static final ObservableStateGetter INSTANCE = new ObservableStateGetter();

   ObservableStateGetter() {
      super(1);
   }

   @Override
   public final Subscription<HomeState> invoke(Subscription<AppState> it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      // skipRepeats drops an emission equal to the previous one, so subscribers are not called
      // again for unchanged home state.
      return it.select(StateGetter.INSTANCE).skipRepeats();
   }
}
