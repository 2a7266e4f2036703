/*
 * Shared helpers for the app's activities. They restart the app from the launch screen, run an
 * action now and register it for later, and start the dynamic home cards.
 */
package com.dalrotia.mercimdp.activities;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base of the app's activities: restarts the app and runs the setup steps shared by the launch and
 * main screens.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Starts the app again from LaunchActivity as a fresh task. */
    public static void restartApp(BaseActivity activity) {
        Intent intent = new Intent(activity, LaunchActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the current task's activities, so
        // LaunchActivity starts as the only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Runs action now; outside the launch screen it is also registered to run again when the
     * configuration is reloaded.
     */
    public static void whenReady(BaseActivity activity, Function0<Unit> action) {
        // The action is registered before it runs, wrapped in a DelegatingAction.
        new RegisterCallbackIfNotLaunch(activity, new DelegatingAction(action)).invoke();
        // It always runs once right away, whatever the registration did.
        action.invoke();
    }

    /** Builds the dynamic home cards from the config once the activity is ready. */
    protected void completeSetup() {
        new DynamicHomeCardLoader(this).invoke();
    }
}
