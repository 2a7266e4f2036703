/*
 * Kotlin function reference bound to the page presenter for getRouteRestrictedAirportListPair.
 * invoke casts the argument to an ArrayList, and the typed method rejects null. The response then
 * goes to applyRouteRestrictedPairs, and Unit is returned, as for any void Kotlin function.
 */
package app.search.view;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

import java.util.ArrayList;

final class RouteRestrictedPairReference extends FunctionReference implements Function1 {
   public final void getRouteRestrictedAirportListPair2(ArrayList<Object> response) {
      Intrinsics.checkParameterIsNotNull(response, "p1");
      SearchPagePresenter.applyRouteRestrictedPairs((SearchPagePresenter)this.receiver, response);
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SearchPagePresenter.class);
   }

   @Override
   public final String getName() {
      // Kotlin reflection reads this name and the signature below, and function-reference equality
      // compares them, so they must describe the referenced member.
      return "getRouteRestrictedAirportListPair";
   }

   @Override
   public final String getSignature() {
      return "getRouteRestrictedAirportListPair(Ljava/util/ArrayList;)V";
   }

   @Override
   public Object invoke(Object response) {
      this.getRouteRestrictedAirportListPair2((ArrayList)response);
      return Unit.INSTANCE;
   }

   RouteRestrictedPairReference(SearchPagePresenter owner) {
      super(1, owner);
   }
}
