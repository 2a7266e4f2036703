/*
 * Click listener that asks its SearchPagePresenter to reset the airport flow on every click.
 */
package app.search.view;

import android.view.View;

import com.example.app.reduxAppStore.models.search.SearchData;

final class CityFieldsClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View paramView) {
        // The clicked view is ignored, so every view sharing this listener triggers the same
        // reset.
        this.owner.resetAirportFlow();
    }

    CityFieldsClickListener(SearchPagePresenter o, SearchData originSelector, SearchData destinationSelector) {
        owner = o;
        originField = originSelector;
        destinationField = destinationSelector;
    }

    final SearchPagePresenter owner;
    final SearchData originField;
    final SearchData destinationField;
}
