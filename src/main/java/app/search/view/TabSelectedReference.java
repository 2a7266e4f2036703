package app.search.view;

import com.example.app.reduxAppStore.models.search.TabViewObject;

import f.g.a.b_2;
import f.g.b.i_2;
import f.g.b.k_2;
import f.g.b.t;
import f.i.e_2;
import f.s;

/**
 * Bound reference to the owner's onTabSelected. f() and i() report its name and signature, so keep
 * them in step if that method changes.
 */
final class TabSelectedReference extends i_2 implements b_2 {
   public final void onTabSelected2(TabViewObject tab) {
      k_2.b(tab, "p1");
      SearchPagePresenter.access$onTabSelected((SearchPagePresenter)this.c_4, tab);
   }

   @Override
   public final e_2 g() {
      return t.a(SearchPagePresenter.class);
   }

   @Override
   public final String f() {
      return "onTabSelected";
   }

   @Override
   public final String i() {
      return "onTabSelected(Lcom/dalrotia/mdp/reduxAppStore/models/search/TabViewObject;)V";
   }

   @Override
   public Object a(Object tab) {
      this.onTabSelected2((TabViewObject)tab);
      return s.a;
   }

   TabSelectedReference(SearchPagePresenter owner) {
      super(1, owner);
   }
}
