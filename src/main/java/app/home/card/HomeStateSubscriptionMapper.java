/*
 * Narrows a subscription on the whole app state to one on its home slice. HomeStateMapper picks
 * the HomeState out of each new state, and HomeStateEqualityCheck lets skipRepeats drop a
 * HomeState equal to the one before it. A subscriber therefore sees only changes to the home
 * state.
 */
package app.home.card;

import com.dalrotia.mdp.appState.state.AppState;
import app.home.state.HomeState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.rekotlin.Subscription;

public final class HomeStateSubscriptionMapper extends Lambda<Subscription<HomeState>> implements Function1<Subscription<AppState>, Subscription<HomeState>> {
    final public static HomeStateSubscriptionMapper INSTANCE;

    static {
        HomeStateSubscriptionMapper homeStateSubscriptionMapper = new HomeStateSubscriptionMapper();
        INSTANCE = homeStateSubscriptionMapper;
    }

    HomeStateSubscriptionMapper() {
        super(1);
    }

    @Override
    public final Subscription<HomeState> invoke(Subscription<AppState> events) {
        // A null subscription fails here, before any chaining.
        Intrinsics.checkParameterIsNotNull(events, "it");
        // Maps each event to its HomeState, then passes HomeStateEqualityCheck as the comparison for
        // the second step.
        return events.select(HomeStateMapper.INSTANCE).skipRepeats(HomeStateEqualityCheck.INSTANCE);
    }
}
