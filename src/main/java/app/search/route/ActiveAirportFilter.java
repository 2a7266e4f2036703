/*
 * A stateless predicate over AirportInfo that fits a Kotlin function parameter: invoke casts its
 * argument and returns isValid's result boxed as a Boolean, and one shared INSTANCE serves every
 * caller.
 */
package app.search.route;

import app.search.model.AirportInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Accepts only active airports.
 */
final class ActiveAirportFilter extends Lambda implements Function1 {
    public static final ActiveAirportFilter INSTANCE = new ActiveAirportFilter();

    @Override
    public Object invoke(Object airport) {
        // An argument that is not an AirportInfo fails this cast with ClassCastException.
        return isValid((AirportInfo) airport);
    }

    /**
     * An airport passes only when isActive is true. Inactive airports are dropped from the shared
     * list.
     */
    public final boolean isValid(AirportInfo airport) {
        return airport.isActive();
    }

    ActiveAirportFilter() {
        super(1);
    }
}
