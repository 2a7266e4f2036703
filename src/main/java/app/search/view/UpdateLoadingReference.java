/*
 * Kotlin function reference bound to the page presenter for updateLoadingState, which takes a
 * boolean. invoke unboxes its Boolean argument, which throws on null. It forwards the value to
 * applyLoadingState and returns Unit.
 */
package app.search.view;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

final class UpdateLoadingReference extends FunctionReference implements Function1 {
   public final void updateLoadingState2(boolean isLoading) {
      SearchPagePresenter.applyLoadingState((SearchPagePresenter)this.receiver, isLoading);
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SearchPagePresenter.class);
   }

   @Override
   public final String getName() {
      return "updateLoadingState";
   }

   @Override
   public final String getSignature() {
      // In this JVM descriptor, Z is a boolean parameter and V a void return.
      return "updateLoadingState(Z)V";
   }

   @Override
   public Object invoke(Object isLoading) {
      this.updateLoadingState2(((Boolean)isLoading).booleanValue());
      return Unit.INSTANCE;
   }

   UpdateLoadingReference(SearchPagePresenter owner) {
      super(1, owner);
   }
}
