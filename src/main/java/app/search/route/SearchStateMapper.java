/*
 * Narrows an AppState subscription to its RouteRestriction slice through RouteRestrictionMapper,
 * then drops consecutive values that ModelEquality finds equal, so subscribers are notified only
 * when the selected restriction changes.
 */
package app.search.route;

import app.home.state.RouteRestriction;
import com.dalrotia.mdp.appState.state.AppState;

import kotlin.jvm.internal.Intrinsics;

import org.rekotlin.Subscription;

final class SearchStateMapper extends kotlin.jvm.internal.Lambda<Subscription<RouteRestriction>> implements kotlin.jvm.functions.Function1<Subscription<AppState>, Subscription<RouteRestriction>> {
   public static final SearchStateMapper INSTANCE = new SearchStateMapper();

   SearchStateMapper() {
      super(1);
   }

   @Override
   public final Subscription<RouteRestriction> invoke(Subscription<AppState> it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      return it.select(RouteRestrictionMapper.INSTANCE).skipRepeats(ModelEquality.INSTANCE);
   }
}
