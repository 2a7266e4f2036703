/*
 * Holds one immutable snapshot of the boarding-pass slice. equals and hashCode cover all five
 * fields, so two snapshots with equal contents are equal. copy$default makes a new snapshot
 * instead of changing fields, and the mask constructor starts chosen fields at their defaults. The
 * lists are stored as given and not copied, so a list changed afterwards changes the snapshot as
 * well.
 */
package app.home.state;

import java.util.List;
import java.util.Objects;

import redux.models.boardingpass.BoardingPass;

/**
 * The boarding-pass slice of AppState (ExpiredItemsReducer): the passes still ahead (soonest
 * first) and those past (latest first), whether the slice was reset for loading, and loading.
 */
public final class BoardingPassData {
    /**
     * Every pass as given, whether or not it also appears in upcoming or past; isEmpty does not
     * look at this list.
     */
    private final List<BoardingPass> boardingPasses;
    private final List<BoardingPass> upcoming;
    private final List<BoardingPass> past;
    private final boolean isLoaded;
    private final boolean isLoading;

    public BoardingPassData(List<BoardingPass> boardingPasses, List<BoardingPass> upcoming, List<BoardingPass> past, boolean isLoaded, boolean isLoading) {
        this.boardingPasses = boardingPasses;
        this.upcoming = upcoming;
        this.past = past;
        this.isLoaded = isLoaded;
        this.isLoading = isLoading;
    }

    /** A set bit of mask takes that argument's default (null or false). */
    public BoardingPassData(List<BoardingPass> boardingPasses, List<BoardingPass> upcoming, List<BoardingPass> past, boolean isLoaded, boolean isLoading, int mask, Object marker) {
        // Booleans default to false because (mask & bit) == 0 && value is false whenever the bit
        // is set: mask 24 gives false for both isLoaded and isLoading, whatever was passed.
        this((mask & 1) != 0 ? null : boardingPasses, (mask & 2) != 0 ? null : upcoming, (mask & 4) != 0 ? null : past,
                (mask & 8) == 0 && isLoaded, (mask & 16) == 0 && isLoading);
    }

    /** A copy where a set bit of mask keeps the current value of that field. */
    public static BoardingPassData copy$default(BoardingPassData data, List<BoardingPass> boardingPasses, List<BoardingPass> upcoming, List<BoardingPass> past, boolean isLoaded, boolean isLoading, int mask, Object marker) {
        // Mask 6 keeps the current upcoming and past lists and takes the new boardingPasses,
        // isLoaded and isLoading; mask 0 replaces every field.
        return new BoardingPassData((mask & 1) != 0 ? data.boardingPasses : boardingPasses, (mask & 2) != 0 ? data.upcoming : upcoming,
                (mask & 4) != 0 ? data.past : past, (mask & 8) != 0 ? data.isLoaded : isLoaded, (mask & 16) != 0 ? data.isLoading : isLoading);
    }

    public List<BoardingPass> getBoardingPasses() {
        return boardingPasses;
    }

    public List<BoardingPass> getUpcoming() {
        return upcoming;
    }

    public List<BoardingPass> getPast() {
        return past;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /** True when there is no pass, upcoming or past. */
    public boolean isEmpty() {
        // A null list counts as empty, so a snapshot built with mask 6 (upcoming and past null) is
        // empty.
        return (upcoming == null || upcoming.isEmpty()) && (past == null || past.isEmpty());
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BoardingPassData)) {
            return false;
        }
        BoardingPassData data = (BoardingPassData) other;
        // Objects.equals treats two null lists as equal, and non-null lists compare element by
        // element under the List.equals contract.
        return Objects.equals(boardingPasses, data.boardingPasses) && Objects.equals(upcoming, data.upcoming)
                && Objects.equals(past, data.past) && isLoaded == data.isLoaded && isLoading == data.isLoading;
    }

    @Override
    public int hashCode() {
        return Objects.hash(boardingPasses, upcoming, past, isLoaded, isLoading);
    }
}
