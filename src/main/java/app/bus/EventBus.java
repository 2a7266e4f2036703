/*
 * All four getters return the same static field, which is null until setStore runs; a later
 * setStore swaps it for every later call.
 */
package app.bus;

import com.dalrotia.mdp.appState.state.AppState;

import org.rekotlin.Store;

/**
 * Holds the app's one store. AppController sets it when the application starts; every screen
 * dispatches its actions to it and subscribes to the slice of AppState it shows.
 */
public final class EventBus {
    private static Store<AppState> store;

    private EventBus() {
    }

    public static Store<AppState> getStore() {
        return store;
    }

    /** The same store, under the name the Kotlin screens call it by. */
    public static Store<AppState> get() {
        return store;
    }

    public static Store<AppState> getInstance() {
        return store;
    }

    public static Store<AppState> publisher() {
        return store;
    }

    /**
     * Subscribers added before a swap stay with the store they subscribed to.
     */
    public static void setStore(Store<AppState> store) {
        EventBus.store = store;
    }
}
