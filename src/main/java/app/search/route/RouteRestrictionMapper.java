/*
 * Picks the RouteRestriction part out of the whole AppState as a typed Function1; it keeps no
 * state, so the single INSTANCE can be passed to any caller that maps app state.
 */
package app.search.route;

import com.dalrotia.mdp.appState.state.AppState;
import app.home.state.RouteRestriction;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Extracts the RouteRestriction carried by an app event, which is the state type that newState() accepts.
 */
final class RouteRestrictionMapper extends Lambda<RouteRestriction> implements Function1<AppState, RouteRestriction> {
    public static final RouteRestrictionMapper INSTANCE = new RouteRestrictionMapper();

    @Override
    public final RouteRestriction invoke(AppState state) {
        return state.getRouteRestriction();
    }

    RouteRestrictionMapper() {
        // Arity 1 matches the single AppState argument of Function1.
        super(1);
    }
}
