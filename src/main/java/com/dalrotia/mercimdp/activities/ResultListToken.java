/*
 * A Gson type token for ArrayList<BoardingPass>, so that a JSON list can be parsed into boarding
 * passes despite type erasure.
 */
package com.dalrotia.mercimdp.activities;

import redux.models.boardingpass.BoardingPass;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class ResultListToken extends TypeToken<ArrayList<BoardingPass>> {
    ResultListToken() {
    }
}
