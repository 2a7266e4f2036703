package com.dalrotia.mercimdp.navigation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.core.common.data.model.button.CustomButton;
import app.home.model.cards.CardData;

import org.json.JSONObject;

final class CustomCardHandler extends Lambda implements Function1 {
   final FragmentNavigator owner;

   @Override
   public Object invoke(Object value) {
      handleCustomCard((CardData) value);
      return Unit.INSTANCE;
   }

   /**
    * Turns the card into a CustomButton whose JSON payload is {"url": ...}. String.valueOf turns a
    * null URL into the text "null".
    */
   public final void handleCustomCard(CardData customCardObject) {
      try {
         Intrinsics.checkParameterIsNotNull(customCardObject, "customCardObject");
         FragmentNavigator.openScreen(this.owner, new CustomButton(customCardObject.getId(), 0, customCardObject.getAction(), null, null, customCardObject.getImage(), 0, (new JSONObject()).put("url", String.valueOf(customCardObject.getUrl())).toString(), 90, null), null, null, 6, null);
      } catch (Throwable thrown) {
         // The JSONException declared by put and the null-card check are rethrown as they are, not
         // wrapped.
         throw sneakyThrow(thrown);
      }
   }

   CustomCardHandler(FragmentNavigator owner) {
      super(1);
      this.owner = owner;
   }

   // Rethrows checked exceptions such as JSONException without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
