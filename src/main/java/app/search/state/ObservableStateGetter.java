package app.search.state;

import com.example.app.core.store.AppEvent;
import com.example.app.reduxAppStore.state.home.HomeState;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.rekotlin.Subscription;

/**
 * Applies StateGetter to every event in the stream. StateObserver passes it to EventBus as the
 * subscription filter.
 */
final class ObservableStateGetter extends Lambda<Subscription<HomeState>> implements kotlin.jvm.functions.Function1<Subscription<AppEvent>, Subscription<HomeState>> {
   public static final ObservableStateGetter INSTANCE = new ObservableStateGetter();

   ObservableStateGetter() {
      super(1);
   }

   @Override
   public final Subscription<HomeState> invoke(Subscription<AppEvent> it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      return it.select(StateGetter.INSTANCE).skipRepeats();
   }
}
