package c.a.a.s.f.view;

import app.client.core.reduxAppStore.model.search.SearchData;

public interface CabinSelectionSource {
    /**
     * Takes the SearchData whose cabin selection is to be observed.
     */
    void observeCabinSelection(SearchData searchData);
}
