/*
 * Acts as the body of an Anko background block. It unpacks the two-part response, computes both
 * airport JSON texts off the main thread with SearchDataUtils, then queues a
 * RouteSelectionCallback through uiThread. Anko's uiThread skips that callback when the presenter
 * held by the context is no longer referenced.
 */
package app.search.route;

import java.util.ArrayList;

import app.search.helpers.SearchDataUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

/**
 * Background part of a remote route lookup. The response holds the airportRoutesMap JSON at 0 and
 * the request's arguments at 1: the origin code, the route type and the "CODE#Name" selection.
 * The origin's destinations become the arrival list and every origin the departure list; both are
 * handed to RouteSelectionCallback on the main thread.
 */
final class RouteRestrictionTask extends Lambda<Unit> implements Function1<AnkoAsyncContext<RouteSearchPresenter>, Unit> {
    final RouteSearchPresenter presenter;
    /**
     * Index 0 holds the route map and index 1 holds the argument list; any other shape fails the
     * casts below.
     */
    final ArrayList<Object> response;

    @Override
    public Unit invoke(AnkoAsyncContext<RouteSearchPresenter> context) {
        // String.valueOf turns a null element into the text "null" rather than throwing.
        String routeMap = String.valueOf(this.response.get(0));
        ArrayList<?> args = (ArrayList<?>) this.response.get(1);
        String origin = String.valueOf(args.get(0));
        // The cast to Number accepts Integer or Double, so 4 or 4.0 both become 4.
        int type = ((Number) args.get(1)).intValue();
        String selectedData = String.valueOf(args.get(2));
        String arrivals = SearchDataUtils.extractDestinations(origin, routeMap);
        String departures = SearchDataUtils.buildAirportsJson(routeMap);
        // The callback gets this task and the context, so it can reach the presenter once it runs
        // on the main thread.
        AsyncKt.uiThread(context, new RouteSelectionCallback(type, selectedData, arrivals, departures, this, context));
        return Unit.INSTANCE;
    }

    RouteRestrictionTask(RouteSearchPresenter presenter, ArrayList<Object> response) {
        super(1);
        this.presenter = presenter;
        this.response = response;
    }
}
