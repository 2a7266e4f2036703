/*
 * Wraps RouteSearchPresenter.processRouteRestrictionResponse as a one-argument function object, so
 * code expecting a Function1 can deliver an ArrayList to the presenter given at construction.
 */
package app.search.route;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

import java.util.ArrayList;

/**
 * Routes a call with one argument to RouteSearchPresenter.processRouteRestrictionResponse on the
 * presenter passed to the constructor.
 */
final class RouteRestrictedListAdapter extends FunctionReference implements kotlin.jvm.functions.Function1 {
   RouteRestrictedListAdapter(RouteSearchPresenter presenter) {
      super(1, presenter);
   }

   @Override
   public Object invoke(Object list) {
      // An argument that is not an ArrayList fails the cast; the result is always Unit because the
      // target returns nothing.
      this.forward((ArrayList)list);
      return Unit.INSTANCE;
   }

   public final void forward(ArrayList<Object> list) {
      // A null list throws here before the presenter is reached.
      Intrinsics.checkParameterIsNotNull(list, "p1");
      ((RouteSearchPresenter)this.receiver).processRouteRestrictionResponse(list);
   }

   @Override
   public final String getName() {
      // getName, getOwner and getSignature describe the target to Kotlin reflection and must stay
      // in step with its name and its ArrayList-to-void signature.
      return "processRouteRestrictionResponse";
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(RouteSearchPresenter.class);
   }

   @Override
   public final String getSignature() {
      return "processRouteRestrictionResponse(Ljava/util/ArrayList;)V";
   }
}
