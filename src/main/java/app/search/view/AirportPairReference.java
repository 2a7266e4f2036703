/*
 * Kotlin function reference bound to one SearchPagePresenter for getAirportListPair, which takes
 * an ArrayList response and returns nothing. invoke casts the argument and calls the typed
 * getAirportListPair2, which forwards it to applyAirportListPair. It then returns Unit, as every
 * void Kotlin function must.
 */
package app.search.view;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

import java.util.ArrayList;

final class AirportPairReference extends FunctionReference implements Function1 {
   public final void getAirportListPair2(ArrayList<Object> response) {
      Intrinsics.checkParameterIsNotNull(response, "p1");
      SearchPagePresenter.applyAirportListPair((SearchPagePresenter)this.receiver, response);
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SearchPagePresenter.class);
   }

   @Override
   public final String getName() {
      return "getAirportListPair";
   }

   @Override
   public final String getSignature() {
      // In the JVM descriptor, the trailing V marks a void return, which matches invoke returning
      // Unit.
      return "getAirportListPair(Ljava/util/ArrayList;)V";
   }

   @Override
   public Object invoke(Object response) {
      this.getAirportListPair2((ArrayList)response);
      return Unit.INSTANCE;
   }

   AirportPairReference(SearchPagePresenter owner) {
      super(1, owner);
   }
}
