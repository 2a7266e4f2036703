package com.dalrotia.mercimdp.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless shared instance. It passes "First Frequent Flyer Update result is " followed by true
 * or false to Timber.d.
 */
final class FirstFrequentFlyerLogger extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final FirstFrequentFlyerLogger INSTANCE = new FirstFrequentFlyerLogger();

    FirstFrequentFlyerLogger() 
    {
        super(1);
    }

    public final void logFirstFrequentFlyerUpdate(boolean result) 
    {
        timber.log.Timber.d("First Frequent Flyer Update result is " + result, new Object[0]);
    }

    @Override
    public Unit invoke(Boolean result) 
    {
        logFirstFrequentFlyerUpdate(result.booleanValue());
        return Unit.INSTANCE;
    }
}
