package app.search.route;

import app.home.state.RouteRestriction;
import com.dalrotia.mdp.appState.state.AppState;

import f.g.b.k_2;

import i.d.q;

final class SearchStateMapper extends f.g.b.l<q<RouteRestriction>> implements f.g.a.b_2<q<AppState>, q<RouteRestriction>> {
   public static final SearchStateMapper INSTANCE = new SearchStateMapper();

   SearchStateMapper() {
      super(1);
   }

   @Override
   public final q<RouteRestriction> a(q<AppState> it) {
      k_2.b(it, "it");
      // ModelEquality, which treats two null restrictions as equal, is given to the second step as
      // its comparer.
      return it.a(ResultMapper.INSTANCE).b(ModelEquality.INSTANCE);
   }
}
