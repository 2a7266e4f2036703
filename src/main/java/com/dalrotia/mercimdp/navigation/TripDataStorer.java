/*
 * A two-argument callback that completes a trip refresh. On success it stores the current time
 * under the TripRefreshKeys key, parses the trips, dispatches them as a TripsLoadedEvent and
 * reports success to TripRefresher's listener. On failure it passes the error parameters to
 * TripRefresher's failure handler, logs the error and reports failure to the listener.
 */
package com.dalrotia.mercimdp.navigation;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import app.model.data.trip.Trip;
import mdp.sdk.core.domain.state.actions.TripsLoadedEvent;
import app.bus.EventBus;
import app.trips.TripRepository;

final class TripDataStorer extends Lambda implements Function2 {
   final String cacheKey;
   /**
    * Passed unchanged to TripRefresher's failure handler when the load fails.
    */
   final Map errorParams;

   @Override
   public Object invoke(Object success, Object tripData) {
      storeTripData(((Boolean) success).booleanValue(), (String) tripData);
      return Unit.INSTANCE;
   }

   public final void storeTripData(boolean success, String tripData) {
      if (success) {
         SharedPreferences.Editor editor = AppPreferences.instance.getPreferences().edit();
         Intrinsics.checkExpressionValueIsNotNull(editor, "editor");
         // The timestamp is written before the null check. A success with null data therefore
         // still updates the refresh time, then throws without notifying the listener.
         editor.putLong(TripRefreshKeys.getRefreshTimeKey(), System.currentTimeMillis());
         editor.apply();
         if (tripData == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         ArrayList<Trip> trips = TripRepository.INSTANCE.parseTrips(tripData);
         EventBus.getStore().dispatch(new TripsLoadedEvent(trips));
         TripRefresher.getRefreshListener(TripRefresher.INSTANCE).onRefreshFinished(true);
      } else {
         TripRefresher.handleFailure(TripRefresher.INSTANCE, this.errorParams);
         timber.log.Timber.e("Error in parsing and/or inserting data into DB");
         TripRefresher.getRefreshListener(TripRefresher.INSTANCE).onRefreshFinished(false);
      }

   }

   TripDataStorer(String cacheKey, Map errorParams) {
      super(2);
      this.cacheKey = cacheKey;
      this.errorParams = errorParams;
   }
}
