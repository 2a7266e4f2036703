/*
 * Reduces each AppState to just its HomeState, so the repeat check in HomeStateSubscriptionMapper
 * compares home slices and ignores changes elsewhere in the app state.
 */
package app.home.card;

import com.dalrotia.mdp.appState.state.AppState;
import app.home.state.HomeState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless singleton that reads the HomeState out of each AppState; HomeStateSubscriptionMapper applies it
 * to every event.
 */
final class HomeStateMapper extends Lambda<HomeState> implements Function1<AppState, HomeState> {
    final public static HomeStateMapper INSTANCE;

    static {
        HomeStateMapper homeStateMapper = new HomeStateMapper();
        INSTANCE = homeStateMapper;
    }

    HomeStateMapper() {
        super(1);
    }

    @Override
    public final HomeState invoke(AppState appEvent) {
        // Throws at once on a null event instead of letting getHomeState fail later.
        Intrinsics.checkParameterIsNotNull(appEvent, "it");
        return appEvent.getHomeState();
    }
}
