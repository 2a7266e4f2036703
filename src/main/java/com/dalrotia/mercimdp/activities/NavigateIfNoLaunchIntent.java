/*
 * The callback that onCreate passes to registerCustomButtonsListener. It lets handleLaunchIntent
 * route from the launching intent, and replays the top of the back stack only when that returns
 * false because the intent has no extras.
 */
package com.dalrotia.mercimdp.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NavigateIfNoLaunchIntent extends Lambda<Unit> implements Function0<Unit> {
    final MainActivity $activity;

    NavigateIfNoLaunchIntent(MainActivity receiver) 
    {
        super(0);
        $activity = receiver;
    }

    public final void navigateIfNoLaunchIntent() 
    {
        if (!MainActivity.tryHandleLaunchIntent($activity)) {
            MainActivity.navigateToTopOfStackStatic($activity);
        }
    }

    @Override
    public Unit invoke() 
    {
        navigateIfNoLaunchIntent();
        return Unit.INSTANCE;
    }
}
