package app.home.card;

import com.dalrotia.mdp.appState.state.AppState;
import app.home.state.HomeState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless singleton that reads the HomeState out of each AppState; SegmentFlowMapper applies it
 * to every event.
 */
final class ItineraryCardMapper extends Lambda<HomeState> implements Function1<AppState, HomeState> {
    final public static ItineraryCardMapper INSTANCE;

    static {
        ItineraryCardMapper itineraryCardMapper = new ItineraryCardMapper();
        INSTANCE = itineraryCardMapper;
    }

    ItineraryCardMapper() {
        super(1);
    }

    @Override
    public final HomeState invoke(AppState appEvent) {
        Intrinsics.checkParameterIsNotNull(appEvent, "it");
        return appEvent.getHomeState();
    }
}
