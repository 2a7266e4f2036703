/*
 * Callback that, when invoked, dispatches a RouteSelectedEvent for the stored selection if index
 * is non-zero. It then passes the stored origin and destination to the onRouteSelected callback of
 * the owning task's presenter.
 */
package app.search.route;

import app.bus.EventBus;
import app.search.events.RouteSelectedEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RouteSelectionCallback extends Lambda implements Function1 {
    final int index;
    final String selectedData;
    final String origin;
    final String destination;
    final RouteRestrictionTask owner;
    final org.jetbrains.anko.AnkoAsyncContext scope;

    @Override
    public Object invoke(Object presenter) {
        invokeCallback((RouteSearchPresenter) presenter);
        return Unit.INSTANCE;
    }

    public final void invokeCallback(RouteSearchPresenter presenter) {
        // An index of 0 skips the event and only notifies the route callback.
        if (this.index != 0) {
            EventBus.getStore().dispatch(new RouteSelectedEvent(this.selectedData, this.index));
        }

        // The presenter is taken from owner, not from the invoke argument, which is only cast.
        Function2<Object, Object, Unit> routeCallback = this.owner.presenter.getOnRouteSelected();
        if (routeCallback != null) {
            routeCallback.invoke(this.origin, this.destination);
        }

    }

    RouteSelectionCallback(int index, String selectedData, String origin, String destination, RouteRestrictionTask owner, org.jetbrains.anko.AnkoAsyncContext scope) {
        super(1);
        this.index = index;
        this.selectedData = selectedData;
        this.origin = origin;
        this.destination = destination;
        this.owner = owner;
        this.scope = scope;
    }
}
