/*
 * Subclassing TypeToken keeps ArrayList<BoardingPass> available as a runtime type despite erasure.
 */
package app.home;

import redux.models.boardingpass.BoardingPass;

import java.util.ArrayList;

/**
 * An instance's getType() gives the list type that BoardingPassListParser passes to the Gson parse.
 */
public final class BoardingPassListType extends com.google.gson.reflect.TypeToken<ArrayList<BoardingPass>> {
    BoardingPassListType() {
    }
}
