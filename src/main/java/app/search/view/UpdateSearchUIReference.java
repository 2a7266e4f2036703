package app.search.view;

import com.example.app.reduxAppStore.models.search.SearchData;

import f.g.a.b_2;
import f.g.b.i_2;
import f.g.b.t;
import f.i.e_2;
import f.s;

/**
 * Bound reference to the owner's updateSearchUI. f() and i() report that name and signature, so
 * keep them matching if the method changes.
 */
final class UpdateSearchUIReference extends i_2 implements b_2 {
   public final void updateSearchUI2(SearchData p1) {
      ((SearchPagePresenter)this.c_4).updateSearchUI(p1);
   }

   @Override
   public final e_2 g() {
      return t.a(SearchPagePresenter.class);
   }

   @Override
   public final String f() {
      return "updateSearchUI";
   }

   @Override
   public final String i() {
      return "updateSearchUI(Lcom/dalrotia/mdp/reduxAppStore/models/search/SearchData;)V";
   }

   @Override
   public Object a(Object searchData) {
      this.updateSearchUI2((SearchData)searchData);
      return s.a;
   }

   UpdateSearchUIReference(SearchPagePresenter owner) {
      super(1, owner);
   }
}
