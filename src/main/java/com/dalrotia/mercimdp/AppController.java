/*
 * Application subclass that, on process start, records itself in a static field, installs a Redux
 * store driven by AppReducer on the EventBus, sets version values, initialises the tracker, and
 * creates the navigation and push-notification handlers. onCreate fixes the order: the static
 * instance and the store exist before either handler is created. Companion.getInstance reads the
 * static field under a lock and throws if onCreate has not yet run.
 */
package com.dalrotia.mercimdp;

import android.content.Context;

import com.dalrotia.mdp.appState.state.AppState;
import app.core.network.AppConstants;
import com.dalrotia.mdp.shared.info.AppInfo;
import app.bus.EventBus;
import com.dalrotia.mdp.tracking.Tracker;

import com.dalrotia.mercimdp.navigation.NavigationEventHandler;
import com.dalrotia.mercimdp.services.fcm.PushNotificationHandler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.rekotlin.Store;

public final class AppController extends android.app.Application {
    /**
     * Set only in onCreate and null until then, which Companion.getInstance turns into an
     * exception.
     */
    private static AppController INSTANCE;
    public static final Companion Companion = new Companion(null);

    public static final AppController getStoredInstance() {
        return INSTANCE;
    }

    private final void registerReducer() {
        // Gives the EventBus a new store whose reducer is the shared AppReducer.INSTANCE, so every
        // dispatched action goes through appReducer.
        EventBus.setStore(new Store<AppState>(AppReducer.INSTANCE, null, null, false, 12, null));
    }

    public static final class Companion {
        private Companion() {
        }

        public final AppController getInstance() {
            synchronized (this) {
                AppController instance = AppController.getStoredInstance();
                if (instance == null) {
                    // Throws UninitializedPropertyAccessException when called before onCreate has
                    // stored the instance, and the throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("instance");
                    throw null;
                }
                return instance;
            }
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that anything created later in onCreate that calls Companion.getInstance
        // finds a value.
        INSTANCE = this;
        registerReducer();
        initTracking();
        Tracker tracker = Tracker.Companion.getInstance();
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        // The tracker gets the application context, not this, so it holds no shorter-lived
        // context.
        tracker.init(applicationContext);
        new NavigationEventHandler();
        new PushNotificationHandler(this).subscribeToEvents();
    }

    private final void initTracking() {
        AppInfo.setVersionCode(String.valueOf(1101));
        AppConstants.RequestManager.setVersion("2.1");
    }
}
