/*
 * A two-argument callback for a trip load. On success it parses the trip JSON through
 * TripRepository and dispatches the resulting list to the store as a TripsLoadedEvent. A failed
 * load does nothing.
 */
package com.dalrotia.mercimdp.navigation;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.model.data.trip.Trip;
import mdp.sdk.core.domain.state.actions.TripsLoadedEvent;
import app.bus.EventBus;
import app.trips.TripRepository;

final class TripDataParser extends Lambda implements Function2 {
   public static final TripDataParser INSTANCE = new TripDataParser();

   @Override
   public Object invoke(Object success, Object tripData) {
      parseTripData(((Boolean) success).booleanValue(), (String) tripData);
      return Unit.INSTANCE;
   }

   public final void parseTripData(boolean success, String tripData) {
      if (success) {
         // A success with null data throws a NullPointerException before any parsing or dispatch
         // takes place.
         if (tripData == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         ArrayList<Trip> trips = TripRepository.INSTANCE.parseTrips(tripData);
         EventBus.getStore().dispatch(new TripsLoadedEvent(trips));
      }

   }

   TripDataParser() {
      super(2);
   }
}
