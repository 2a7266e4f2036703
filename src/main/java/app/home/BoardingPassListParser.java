/*
 * Zero-argument Kotlin function, the form StoredBoardingPassHandler gives to AsyncUtils.runAsync.
 * It turns one stored JSON text into an ArrayList of BoardingPass using the shared Gson instance
 * and BoardingPassListType.
 */
package app.home;

import redux.models.boardingpass.BoardingPass;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class BoardingPassListParser extends Lambda<ArrayList<BoardingPass>> implements Function0<ArrayList<BoardingPass>> {
    final String boardingPassJson;

    BoardingPassListParser(String str) {
        // An arity of 0 matches Function0.
        super(0);
        this.boardingPassJson = str;
    }

    @Override
    public final ArrayList<BoardingPass> invoke() {
        // boardingPassJson holds the JSON text itself; it is parsed into a BoardingPass list each time
        // this is invoked.
        return JsonUtils.getGson().fromJson(this.boardingPassJson, new BoardingPassListType().getType());
    }
}
