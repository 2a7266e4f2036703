package app.home.card;

import com.dalrotia.mdp.appState.state.AppState;
import app.home.state.HomeState;

import f.g.b.k_2;
import f.g.b.l;

/**
 * Stateless singleton that reads the HomeState out of each AppState; SegmentFlowMapper applies it
 * to every event.
 */
final class ItineraryCardMapper extends l<HomeState> implements f.g.a.b_2<AppState, HomeState> {
    final public static ItineraryCardMapper INSTANCE;

    static {
        ItineraryCardMapper itineraryCardMapper = new ItineraryCardMapper();
        INSTANCE = itineraryCardMapper;
    }

    ItineraryCardMapper() {
        super(1);
    }

    @Override
    public final HomeState a(AppState appEvent) {
        k_2.b(appEvent, "it");
        return appEvent.getHomeState();
    }
}
