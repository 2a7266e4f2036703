/*
 * Kotlin function reference bound to a route search presenter for handleRouteRestrictedList.
 * invoke casts the argument to an ArrayList, and the typed method rejects null. The list then goes
 * to processRouteRestrictionResponse, and Unit is returned.
 */
package app.search.view;

import app.search.route.RouteSearchPresenter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

import java.util.ArrayList;

final class RouteRestrictedListReference extends FunctionReference implements Function1 {
   public final void handleRouteRestrictedList2(ArrayList<Object> outboundList) {
      Intrinsics.checkParameterIsNotNull(outboundList, "p1");
      ((RouteSearchPresenter)this.receiver).processRouteRestrictionResponse(outboundList);
   }

   @Override
   public final KDeclarationContainer getOwner() {
      // The owner here is RouteSearchPresenter, while the other references in this package are
      // owned by SearchPagePresenter.
      return Reflection.getOrCreateKotlinClass(RouteSearchPresenter.class);
   }

   @Override
   public final String getName() {
      return "handleRouteRestrictedList";
   }

   @Override
   public final String getSignature() {
      // The descriptor means one ArrayList parameter and a void return, which matches invoke
      // returning Unit.
      return "handleRouteRestrictedList(Ljava/util/ArrayList;)V";
   }

   @Override
   public Object invoke(Object list) {
      this.handleRouteRestrictedList2((ArrayList)list);
      return Unit.INSTANCE;
   }

   RouteRestrictedListReference(RouteSearchPresenter presenter) {
      super(1, presenter);
   }
}
