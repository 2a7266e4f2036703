package com.dalrotia.mercimdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.bus.EventBus;
import app.mobile.android.home.redux.actions.NavigateEvent;
import com.dalrotia.mdp.appState.state.AppState;
import java.util.ArrayList;
import java.util.List;
import mdp.core.common.shared.event.model.StateEvent;
import org.junit.Test;
import org.rekotlin.Store;
import org.rekotlin.StoreSubscriber;

/** The one store as AppController makes it: a dispatch reaches a subscriber with its selected slice. */
public class StoreTest {
    @Test
    public void dispatchReachesTheSubscriberOfTheNavigationSlice() {
        EventBus.setStore(new Store<AppState>(AppReducer.INSTANCE, null, null, false, 12, null));
        List<StateEvent> received = new ArrayList<>();
        StoreSubscriber<StateEvent> subscriber = received::add;
        EventBus.getStore().subscribe(subscriber, it -> it.select(AppState::getStateEvent));
        EventBus.getStore().dispatch(new NavigateEvent("LaunchFlowAction", "LANGUAGE_CHANGE", null, null, 12, null));
        assertEquals(2, received.size());
        assertNull(received.get(0));
        assertEquals("LANGUAGE_CHANGE", received.get(1).getAction());
    }
}
