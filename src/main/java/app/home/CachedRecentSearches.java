package app.home;

import redux.models.boardingpass.BoardingPass;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import f.g.b.l;

import java.util.ArrayList;

final class CachedRecentSearches extends l<ArrayList<BoardingPass>> implements f.g.a.a_2<ArrayList<BoardingPass>> {
    final String $cacheKey;

    CachedRecentSearches(String str) {
        super(0);
        this.$cacheKey = str;
    }

    @Override
    public final ArrayList<BoardingPass> invoke() {
        // $cacheKey holds the JSON text itself; it is parsed into a BoardingPass list each time
        // this is invoked.
        return (ArrayList) JsonUtils.getGson().a(this.$cacheKey, new RecentSearchListType().b());
    }
}
