package app.home;

import redux.models.boardingpass.BoardingPass;

import java.util.ArrayList;

/**
 * An instance's b() gives the list type that CachedRecentSearches passes to the Gson parse.
 */
public final class RecentSearchListType extends c.e.c.c.a_2<ArrayList<BoardingPass>> {
    RecentSearchListType() {
    }
}
