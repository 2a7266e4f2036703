/*
 * Two-argument callback for tab visibility changes. When the tab becomes hidden while the search
 * input is shown, it resets the presenter's airport flow.
 */
package app.search.view;

import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

final class TabVisibilityHandler extends kotlin.jvm.internal.Lambda implements Function2 {
   final SearchPagePresenter owner;

   @Override
   public Object invoke(Object visible, Object isHidden) {
      this.onTabVisibilityChanged(((Boolean)visible).booleanValue(), ((Boolean)isHidden).booleanValue());
      return Unit.INSTANCE;
   }

   public final void onTabVisibilityChanged(boolean visible, boolean isHidden) {
      // A null search input, or one that is INVISIBLE or GONE, skips the reset; the null check
      // comes before the visibility read.
      if (isHidden && SearchPagePresenter.viewOf(this.owner).getSearchInput() != null && SearchPagePresenter.viewOf(this.owner).getSearchInput().getVisibility() == View.VISIBLE) {
         this.owner.resetAirportFlow();
      }

   }

   TabVisibilityHandler(SearchPagePresenter owner) {
      super(2);
      this.owner = owner;
   }
}
