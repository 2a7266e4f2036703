/*
 * Checked-change listener that posts the switch's new checked state to the recent-search list as a
 * trip-type change, on every change.
 */
package app.search.view;

import android.widget.CompoundButton;

final class OptionTwoToggleListener implements CompoundButton.OnCheckedChangeListener {
   final SearchScreenView viewModel;

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      this.viewModel.getRecentSearchList().postTripTypeChange(checked);
   }

   OptionTwoToggleListener(SearchScreenView viewModel) {
      this.viewModel = viewModel;
   }
}
