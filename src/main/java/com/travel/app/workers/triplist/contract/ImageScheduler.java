/*
 * Contract for requesting destination images for a list of trips, given a context and a Handler
 * whose use is left to the implementation.
 */
package com.travel.app.workers.triplist.contract;

import android.content.Context;
import android.os.Handler;

import app.model.data.trip.Trip;

import java.util.List;

/** Asks for the destination images the trip cards still lack. */
public interface ImageScheduler {
    void scheduleDestinationImages(List<Trip> upcomingTripListServiceObjects, Context safeContext, Handler handler);
}
