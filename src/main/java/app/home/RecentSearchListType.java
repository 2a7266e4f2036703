package app.home;

import redux.models.boardingpass.BoardingPass;

import java.util.ArrayList;

/**
 * An instance's b() gives the list type that CachedRecentSearches passes to the Gson parse.
 */
public final class RecentSearchListType extends com.google.gson.reflect.TypeToken<ArrayList<BoardingPass>> {
    RecentSearchListType() {
    }
}
