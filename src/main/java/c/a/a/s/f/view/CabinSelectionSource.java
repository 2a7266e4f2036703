package c.a.a.s.f.view;

import com.example.app.reduxAppStore.models.search.SearchData;

public interface CabinSelectionSource {
    /**
     * Takes the SearchData whose cabin selection is to be observed.
     */
    void observeCabinSelection(SearchData searchData);
}
