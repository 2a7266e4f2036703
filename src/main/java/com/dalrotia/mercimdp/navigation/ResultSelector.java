package com.dalrotia.mercimdp.navigation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.home.state.HomeState;
import com.dalrotia.mdp.appState.state.AppState;

/**
 * Selector that maps each AppState to its HomeState. SubscriptionMapper hands it to the
 * subscription.
 */
final class ResultSelector extends Lambda<HomeState> implements Function1<AppState, HomeState> {
   public static final ResultSelector INSTANCE = new ResultSelector();

   @Override
   public final HomeState invoke(AppState it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      return it.getHomeState();
   }

   ResultSelector() {
      super(1);
   }
}
