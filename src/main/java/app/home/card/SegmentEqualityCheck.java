package app.home.card;

import app.home.state.HomeState;

import f.g.b.l;

final class SegmentEqualityCheck extends l implements f.g.a.c_2 {
    public static final SegmentEqualityCheck INSTANCE = new SegmentEqualityCheck();

    SegmentEqualityCheck() {
        super(2);
    }

    @Override
    public Object a(Object first, Object second) {
        return areSegmentsEqual((HomeState) first, (HomeState) second);
    }

    /**
     * Null-safe comparison: two nulls count as equal, and a null never equals a non-null state.
     */
    public final boolean areSegmentsEqual(HomeState homeState, HomeState homeState2) {
        if (homeState != null) {
            return homeState.equals(homeState2);
        }
        return homeState2 == null;
    }
}
