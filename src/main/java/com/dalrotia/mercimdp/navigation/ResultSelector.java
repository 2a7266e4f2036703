package com.dalrotia.mercimdp.navigation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import mdp.sdk.core.domain.state.home.HomeState;
import mdp.sdk.core.store.state.AppEvent;

/**
 * Selector that maps each AppEvent to its HomeState. SubscriptionMapper hands it to the
 * subscription.
 */
final class ResultSelector extends Lambda<HomeState> implements Function1<AppEvent, HomeState> {
   public static final ResultSelector INSTANCE = new ResultSelector();

   @Override
   public final HomeState invoke(AppEvent it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      return it.getHomeState();
   }

   ResultSelector() {
      super(1);
   }
}
