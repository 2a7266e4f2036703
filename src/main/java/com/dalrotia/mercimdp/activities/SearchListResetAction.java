/*
 * A shared callback passed to SearchConfigurator.initSearchGlobalList; when invoked it only writes
 * a debug log line and changes no state.
 */
package com.dalrotia.mercimdp.activities;

import timber.log.Timber;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SearchListResetAction extends Lambda<Unit> implements Function0<Unit> {
    public static final SearchListResetAction INSTANCE = new SearchListResetAction();

    SearchListResetAction() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        reset();
        return Unit.INSTANCE;
    }

    public final void reset() {
        // The empty Object array supplies no format arguments to the log message.
        Timber.d("Initialize the searchGlobalList again on click of bottomTabs, as it might have been modified because of deals", new Object[0]);
    }
}
