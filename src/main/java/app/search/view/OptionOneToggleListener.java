/*
 * Checked-change listener that posts the switch's new checked state to the recent-search list as
 * the route-sale toggle, on every change.
 */
package app.search.view;

import android.widget.CompoundButton;

final class OptionOneToggleListener implements CompoundButton.OnCheckedChangeListener {
   final SearchScreenView viewModel;

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      this.viewModel.getRecentSearchList().postRouteSaleToggle(checked);
   }

   OptionOneToggleListener(SearchScreenView viewModel) {
      this.viewModel = viewModel;
   }
}
