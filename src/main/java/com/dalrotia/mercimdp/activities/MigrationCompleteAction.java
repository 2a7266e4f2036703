/*
 * Runs when the migration finishes and continues the launch through the owner's fallback.
 */
package com.dalrotia.mercimdp.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The migration is done: the launch goes on with the step the database was opened for. */
final class MigrationCompleteAction extends Lambda<Unit> implements Function1<Unit, Unit> {
    final DataLoadedCallback owner;

    MigrationCompleteAction(DataLoadedCallback owner) {
        super(1);
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Unit result) {
        // The Unit passed in is ignored. Only the owner's fallback matters.
        owner.fallback.invoke();
        return Unit.INSTANCE;
    }
}
