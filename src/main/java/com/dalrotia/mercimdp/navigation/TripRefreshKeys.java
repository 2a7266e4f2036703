/*
 * Supplies the preferences key under which the time of the last trip refresh is stored.
 */
package com.dalrotia.mercimdp.navigation;

public final class TripRefreshKeys {
   private static final String REFRESH_TIME_KEY = "TRIP_REFRESH_TIME";

   public static final String getRefreshTimeKey() {
      return REFRESH_TIME_KEY;
   }
}
