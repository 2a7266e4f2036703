package app.home;

import redux.models.boardingpass.BoardingPass;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class CachedRecentSearches extends Lambda<ArrayList<BoardingPass>> implements Function0<ArrayList<BoardingPass>> {
    final String $cacheKey;

    CachedRecentSearches(String str) {
        super(0);
        this.$cacheKey = str;
    }

    @Override
    public final ArrayList<BoardingPass> invoke() {
        // $cacheKey holds the JSON text itself; it is parsed into a BoardingPass list each time
        // this is invoked.
        return (ArrayList) JsonUtils.getGson().fromJson(this.$cacheKey, new RecentSearchListType().getType());
    }
}
