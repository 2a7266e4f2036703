/*
 * Kotlin function reference bound to the page presenter for updateSearchUI. invoke casts its
 * argument to SearchData, passes it to bindSearchData and returns Unit.
 */
package app.search.view;

import com.example.app.reduxAppStore.models.search.SearchData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

final class UpdateSearchUIReference extends FunctionReference implements Function1 {
   /**
    * The argument is not checked for null here, so a null search data value is passed on to
    * bindSearchData unchanged.
    */
   public final void updateSearchUI2(SearchData p1) {
      ((SearchPagePresenter)this.receiver).bindSearchData(p1);
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SearchPagePresenter.class);
   }

   @Override
   public final String getName() {
      return "updateSearchUI";
   }

   @Override
   public final String getSignature() {
      return "updateSearchUI(Lcom/dalrotia/mdp/reduxAppStore/models/search/SearchData;)V";
   }

   @Override
   public Object invoke(Object searchData) {
      this.updateSearchUI2((SearchData)searchData);
      return Unit.INSTANCE;
   }

   UpdateSearchUIReference(SearchPagePresenter owner) {
      super(1, owner);
   }
}
