/*
 * A (View) -> Unit click handler for the departure field. invoke casts the clicked object to View
 * and calls onDepartureCityClick, which opens the presenter's autocomplete for selection type 4
 * with the state captured at construction.
 */
package app.search.view;

import android.view.View;

import app.base.config.LocalizedStrings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DepartureAirportsClickHandler extends Lambda implements Function1 {
    final SearchPagePresenter owner;
    final Object state;

    @Override
    public Object invoke(Object o) {
        onDepartureCityClick((View) o);
        return Unit.INSTANCE;
    }

    /**
     * Opens the departure-city autocomplete with its localized title, then sets the presenter's
     * auto-open-arrival flag.
     */
    public final void onDepartureCityClick(View it) {
        // A null view throws here, before any autocomplete opens.
        Intrinsics.checkParameterIsNotNull(it, "it");
        SearchPagePresenter.showAutocomplete(owner, state, 4, LocalizedStrings.Companion.getString("tx_merciapps_departure_city"));
        // The flag is set only after the autocomplete has been asked to open.
        owner.setAutoOpenArrival(true);
    }

    DepartureAirportsClickHandler(SearchPagePresenter o, Object o1) {
        super(1);
        owner = o;
        // state is passed to showAutocomplete unchanged on every click.
        state = o1;
    }
}
