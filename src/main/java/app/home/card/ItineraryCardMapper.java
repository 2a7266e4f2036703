package app.home.card;

import app.core.event.AppEvent;
import app.home.state.HomeState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless singleton that reads the HomeState out of each AppEvent; SegmentFlowMapper applies it
 * to every event.
 */
final class ItineraryCardMapper extends Lambda<HomeState> implements Function1<AppEvent, HomeState> {
    final public static ItineraryCardMapper INSTANCE;

    static {
        ItineraryCardMapper itineraryCardMapper = new ItineraryCardMapper();
        INSTANCE = itineraryCardMapper;
    }

    ItineraryCardMapper() {
        super(1);
    }

    @Override
    public final HomeState invoke(AppEvent appEvent) {
        Intrinsics.checkParameterIsNotNull(appEvent, "it");
        return appEvent.getHomeState();
    }
}
