/*
 * A shared one-argument function that narrows a store subscription from the whole AppState to its
 * HomeState. It does this by passing ResultSelector to the subscription's select method, so
 * subscribers receive only the home slice of state.
 */
package com.dalrotia.mercimdp.navigation;

import org.rekotlin.Subscription;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.home.state.HomeState;
import com.dalrotia.mdp.appState.state.AppState;

/**
 * Turns AppState subscriptions into HomeState ones by passing ResultSelector to the select
 * method.
 */
final class SubscriptionMapper extends Lambda<Subscription<HomeState>> implements Function1<Subscription<AppState>, Subscription<HomeState>> {
   /**
    * Holds no state, so a single shared instance serves every caller.
    */
   public static final SubscriptionMapper INSTANCE = new SubscriptionMapper();

   @Override
   public final Subscription<HomeState> invoke(Subscription<AppState> subscription) {
      Intrinsics.checkParameterIsNotNull(subscription, "subscription");
      return subscription.select(ResultSelector.INSTANCE);
   }

   SubscriptionMapper() {
      super(1);
   }
}
