package app.search.view;

import f.g.a.c_2;
import f.s;

final class TabVisibilityHandler extends f.g.b.l implements c_2 {
   final SearchPagePresenter owner;

   @Override
   public Object a(Object visible, Object isHidden) {
      this.onTabVisibilityChanged(((Boolean)visible).booleanValue(), ((Boolean)isHidden).booleanValue());
      return s.a;
   }

   public final void onTabVisibilityChanged(boolean visible, boolean isHidden) {
      // Resets the airport flow only when the tab is hidden and the search input exists and is
      // VISIBLE (0). The visible argument is not consulted.
      if (isHidden && SearchPagePresenter.access$getView$p(this.owner).getSearchInput() != null && SearchPagePresenter.access$getView$p(this.owner).getSearchInput().getVisibility() == 0) {
         SearchPagePresenter.access$resetAirportFlow(this.owner);
      }

   }

   TabVisibilityHandler(SearchPagePresenter owner) {
      super(2);
      this.owner = owner;
   }
}
