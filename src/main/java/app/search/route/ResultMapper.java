package app.search.route;

import app.common.event.AppEvent;
import app.home.state.RouteRestriction;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Extracts the RouteRestriction carried by an app event, which is the state type that a() accepts.
 */
final class ResultMapper_ extends Lambda<RouteRestriction> implements Function1<AppEvent, RouteRestriction> {
    public static final ResultMapper_ INSTANCE = new ResultMapper_();

    @Override
    public final RouteRestriction invoke(AppEvent state) {
        return state.getRouteRestriction();
    }

    ResultMapper_() {
        super(1);
    }
}
