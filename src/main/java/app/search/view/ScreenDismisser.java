/*
 * Zero-argument Kotlin lambda holding a SearchScreenView; each invocation calls postResetSearch on
 * that screen's recent-search list and returns Unit.
 */
package app.search.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ScreenDismisser extends Lambda implements Function0 {
    final SearchScreenView screen;

    @Override
    public Object invoke() {
        dismiss();
        return Unit.INSTANCE;
    }

    public final void dismiss() {
        screen.getRecentSearchList().postResetSearch();
    }

    ScreenDismisser(SearchScreenView screenView) {
        // Arity 0 matches Function0.
        super(0);
        screen = screenView;
    }
}
