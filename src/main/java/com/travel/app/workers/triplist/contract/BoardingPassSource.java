/*
 * Contract for loading boarding passes: the callback gets the stored string together with the trip
 * that was passed in, so the two arrive paired.
 */
package com.travel.app.workers.triplist.contract;

import app.model.data.trip.Trip;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Reads the stored boarding passes (DB_SSCI_BOARDINGPASS) and hands them over with the trip. */
public interface BoardingPassSource {
    void fetchBoardingPass(Function2<? super String, ? super Trip, Unit> callback, Trip tripObject);
}
