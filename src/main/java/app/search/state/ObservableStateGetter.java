package app.search.state;

import com.example.app.core.store.AppEvent;
import com.example.app.reduxAppStore.state.home.HomeState;

import f.g.b.k_2;
import f.g.b.l;

import i.d.q;

/**
 * Applies StateGetter to every event in the stream. StateObserver passes it to EventBus as the
 * subscription filter.
 */
final class ObservableStateGetter extends l<q<HomeState>> implements f.g.a.b_2<q<AppEvent>, q<HomeState>> {
   public static final ObservableStateGetter INSTANCE = new ObservableStateGetter();

   ObservableStateGetter() {
      super(1);
   }

   @Override
   public final q<HomeState> a(q<AppEvent> it) {
      k_2.b(it, "it");
      return it.a(StateGetter.INSTANCE).a();
   }
}
