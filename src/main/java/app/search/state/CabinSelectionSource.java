/*
 * One-method contract through which an implementer receives a SearchData to observe its cabin
 * selection.
 */
package app.search.state;

import com.example.app.reduxAppStore.models.search.SearchData;

public interface CabinSelectionSource {
    void observeCabinSelection(SearchData searchData);
}
