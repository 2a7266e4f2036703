package com.dalrotia.mercimdp.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless shared instance. It passes "Frequent Flyer Update result is " followed by the boolean
 * to Timber.d.
 */
final class FrequentFlyerLogger extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final FrequentFlyerLogger INSTANCE = new FrequentFlyerLogger();

    FrequentFlyerLogger() 
    {
        super(1);
    }

    public final void logFrequentFlyerUpdate(boolean result) 
    {
        timber.log.Timber.d("Frequent Flyer Update result is " + result, new Object[0]);
    }

    @Override
    public Unit invoke(Boolean result) 
    {
        logFrequentFlyerUpdate(result.booleanValue());
        return Unit.INSTANCE;
    }
}
