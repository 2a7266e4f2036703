/*
 * Kotlin function reference bound to the page presenter for onTabSelected. invoke casts its
 * argument to TabViewObject, and the typed method rejects null. The tab is then passed to the
 * static SearchPagePresenter.onTabSelected, and Unit is returned.
 */
package app.search.view;

import shared.app.core.data.model.tab.TabViewObject;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

final class TabSelectedReference extends FunctionReference implements Function1 {
   public final void onTabSelected2(TabViewObject tab) {
      Intrinsics.checkParameterIsNotNull(tab, "p1");
      SearchPagePresenter.onTabSelected((SearchPagePresenter)this.receiver, tab);
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SearchPagePresenter.class);
   }

   @Override
   public final String getName() {
      return "onTabSelected";
   }

   @Override
   public final String getSignature() {
      // The descriptor means one tab-object parameter and a void return, and Kotlin reflection
      // reads it as written.
      return "onTabSelected(Lcom/dalrotia/mdp/reduxAppStore/models/search/TabViewObject;)V";
   }

   @Override
   public Object invoke(Object tab) {
      this.onTabSelected2((TabViewObject)tab);
      return Unit.INSTANCE;
   }

   TabSelectedReference(SearchPagePresenter owner) {
      super(1, owner);
   }
}
