/*
 * A shared one-argument callback that hands an updated trip list string to RemindersService. It
 * starts the service with the application controller as context and the list in a bundle under
 * UPDATED_TRIP_LIST.
 */
package com.dalrotia.mercimdp.navigation;

import com.dalrotia.mercimdp.AppController;
import com.dalrotia.mercimdp.services.localnotifications.RemindersService;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TripListBroadcaster extends Lambda implements Function1 {
   public static final TripListBroadcaster INSTANCE = new TripListBroadcaster();

   @Override
   public Object invoke(Object value) {
      broadcastTripList((String) value);
      return Unit.INSTANCE;
   }

   public final void broadcastTripList(String tripList) {
      Intrinsics.checkParameterIsNotNull(tripList, "tripList");
      // Using the application controller as context means no activity has to be alive to start the
      // service.
      RemindersService.Companion.startService(AppController.Companion.getInstance(), androidx.core.os.BundleKt.bundleOf(TuplesKt.to("UPDATED_TRIP_LIST", tripList)));
   }

   TripListBroadcaster() {
      super(1);
   }
}
