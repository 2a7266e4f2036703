package app.home.card;

import app.core.event.AppEvent;
import app.home.state.HomeState;

import f.g.b.k_2;
import f.g.b.l;

/**
 * Stateless singleton that reads the HomeState out of each AppEvent; SegmentFlowMapper applies it
 * to every event.
 */
final class ItineraryCardMapper extends l<HomeState> implements f.g.a.b_2<AppEvent, HomeState> {
    final public static ItineraryCardMapper INSTANCE;

    static {
        ItineraryCardMapper itineraryCardMapper = new ItineraryCardMapper();
        INSTANCE = itineraryCardMapper;
    }

    ItineraryCardMapper() {
        super(1);
    }

    @Override
    public final HomeState a(AppEvent appEvent) {
        k_2.b(appEvent, "it");
        return appEvent.getHomeState();
    }
}
