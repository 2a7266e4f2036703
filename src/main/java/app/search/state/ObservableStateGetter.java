package app.search.state;

import com.dalrotia.mdp.appState.state.AppState;
import app.home.state.HomeState;

import f.g.b.k_2;
import f.g.b.l;

import i.d.q;

/**
 * Applies StateGetter to every event in the stream. StateObserver passes it to EventBus as the
 * subscription filter.
 */
final class ObservableStateGetter extends l<q<HomeState>> implements f.g.a.b_2<q<AppState>, q<HomeState>> {
   public static final ObservableStateGetter INSTANCE = new ObservableStateGetter();

   ObservableStateGetter() {
      super(1);
   }

   @Override
   public final q<HomeState> a(q<AppState> it) {
      k_2.b(it, "it");
      return it.a(StateGetter.INSTANCE).a();
   }
}
