/*
 * A one-argument callback for a tapped custom button. It asks the owning FragmentNavigator to open
 * that button's screen, adding it to the back stack with an animated transaction. It then
 * dispatches a TAB_CLICK CardActionEvent for the same button to the event bus store.
 */
package com.dalrotia.mercimdp.navigation;

import kotlin.collections.MapsKt;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.core.common.data.model.button.CustomButton;
import app.mobile.android.home.redux.actions.CardActionEvent;
import app.bus.EventBus;

final class CustomButtonHandler extends Lambda implements Function1 {
   final FragmentNavigator owner;

   @Override
   public Object invoke(Object value) {
      handleCustomButton((CustomButton) value);
      return Unit.INSTANCE;
   }

   public final void handleCustomButton(CustomButton customButton) {
      Intrinsics.checkParameterIsNotNull(customButton, "customButton");
      FragmentNavigator.openScreen(this.owner, customButton, MapsKt.hashMapOf(TuplesKt.to("ADD_TO_BACKSTACK", true), TuplesKt.to("ANIMATE_TRANSACTION", true)), null, 4, null);
      // The dispatch runs only after openScreen returns normally, so an exception during
      // navigation also skips the TAB_CLICK event.
      EventBus.getStore().dispatch(new CardActionEvent("TAB_CLICK", customButton));
   }

   CustomButtonHandler(FragmentNavigator owner) {
      super(1);
      this.owner = owner;
   }
}
