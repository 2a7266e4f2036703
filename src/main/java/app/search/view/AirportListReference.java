/*
 * Kotlin function reference bound to one SearchPagePresenter that exposes
 * getAirportListFromRouteMapArray as a one-argument function returning a string. invoke casts its
 * argument to an ArrayList and delegates to the presenter's static buildAirportListString, passing
 * the bound receiver.
 */
package app.search.view;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import java.util.ArrayList;

final class AirportListReference extends FunctionReference implements Function1 {
   @Override
   public final Object invoke(Object p1) {
      Intrinsics.checkParameterIsNotNull(p1, "p1");
      // A null argument throws before the cast, and an argument that is not an ArrayList throws
      // ClassCastException.
      return SearchPagePresenter.buildAirportListString((SearchPagePresenter)this.receiver, (ArrayList<Object>) p1);
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SearchPagePresenter.class);
   }

   @Override
   public final String getName() {
      // Kotlin reflection reads this name and the signature below for the referenced member, and
      // function-reference equality compares them.
      return "getAirportListFromRouteMapArray";
   }

   @Override
   public final String getSignature() {
      return "getAirportListFromRouteMapArray(Ljava/util/ArrayList;)Ljava/lang/String;";
   }

   AirportListReference(SearchPagePresenter owner) {
      super(1, owner);
   }
}
