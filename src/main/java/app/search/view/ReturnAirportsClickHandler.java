/*
 * A (View) -> Unit click handler for the return field. invoke casts the clicked object to View and
 * calls onReturnCityClick, which opens the presenter's autocomplete for selection type 5 with the
 * state captured at construction.
 */
package app.search.view;

import android.view.View;

import app.base.config.LocalizedStrings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ReturnAirportsClickHandler extends Lambda implements Function1 {
    final SearchPagePresenter owner;
    final Object state;

    @Override
    public Object invoke(Object o) {
        onReturnCityClick((View) o);
        return Unit.INSTANCE;
    }

    /**
     * Opens the return-city autocomplete with its localized title. Unlike the departure handler,
     * it leaves the auto-open-arrival flag untouched.
     */
    public final void onReturnCityClick(View it) {
        // A null view throws here, before any autocomplete opens.
        Intrinsics.checkParameterIsNotNull(it, "it");
        SearchPagePresenter.showAutocomplete(owner, state, 5, LocalizedStrings.Companion.getString("tx_merciapps_return_city"));
    }

    ReturnAirportsClickHandler(SearchPagePresenter o, Object o1) {
        super(1);
        owner = o;
        // state is passed to showAutocomplete unchanged on every click.
        state = o1;
    }
}
