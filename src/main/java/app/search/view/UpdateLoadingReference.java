package app.search.view;

import f.g.a.b_2;
import f.g.b.i_2;
import f.g.b.t;
import f.i.e_2;
import f.s;

final class UpdateLoadingReference extends i_2 implements b_2 {
   public final void updateLoadingState2(boolean isLoading) {
      SearchPagePresenter.access$applyLoadingState((SearchPagePresenter)this.c_4, isLoading);
   }

   @Override
   public final e_2 g() {
      return t.a(SearchPagePresenter.class);
   }

   @Override
   public final String f() {
      return "updateLoadingState";
   }

   @Override
   public final String i() {
      return "updateLoadingState(Z)V";
   }

   @Override
   public Object a(Object isLoading) {
      // Unboxes the Boolean before passing it on, so a null argument fails here. i() reports the
      // single boolean parameter.
      this.updateLoadingState2(((Boolean)isLoading).booleanValue());
      return s.a;
   }

   UpdateLoadingReference(SearchPagePresenter owner) {
      super(1, owner);
   }
}
