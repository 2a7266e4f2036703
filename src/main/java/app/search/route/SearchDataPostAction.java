/*
 * Singleton callback that dispatches each SearchData it is given as a SearchDataUpdateEvent.
 * search() passes it to SearchDataUtils.loadSearchData, so loaded data reaches the store through
 * the same event as recent search data.
 */
package app.search.route;

import app.bus.EventBus;
import app.search.events.SearchDataUpdateEvent;
import com.example.app.reduxAppStore.models.search.SearchData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SearchDataPostAction extends Lambda implements Function1 {
    public static final SearchDataPostAction INSTANCE = new SearchDataPostAction();

    @Override
    public Object invoke(Object searchData) {
        postSearch((SearchData) searchData);
        return Unit.INSTANCE;
    }

    public final void postSearch(SearchData searchData) {
        EventBus.getStore().dispatch(new SearchDataUpdateEvent(searchData));
    }

    SearchDataPostAction() {
        super(1);
    }
}
