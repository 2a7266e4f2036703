/*
 * A callback bound to one launch activity; invoking it starts that activity's background sync
 * through LaunchActivity.startBackgroundSyncFor, and it holds no other state.
 */
package com.dalrotia.mercimdp.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProceedAction extends Lambda<Unit> implements Function0<Unit> {
    final LaunchActivity activity;

    ProceedAction(LaunchActivity launchActivity) {
        super(0);
        this.activity = launchActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        proceed();
        return Unit.INSTANCE;
    }

    public final void proceed() {
        // Each call starts the sync again, because nothing here checks for an earlier run.
        LaunchActivity.startBackgroundSyncFor(this.activity);
    }
}
