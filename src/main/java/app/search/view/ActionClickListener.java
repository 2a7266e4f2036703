/*
 * Click listener that asks the view's recent-search list to reload its recent searches on every
 * click.
 */
package app.search.view;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
   final SearchScreenView viewModel;

   @Override
   public final void onClick(View it) {
      this.viewModel.getRecentSearchList().loadRecentSearches();
   }

   ActionClickListener(SearchScreenView viewModel) {
      this.viewModel = viewModel;
   }
}
