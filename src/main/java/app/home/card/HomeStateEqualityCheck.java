/*
 * Decides whether two consecutive HomeState values count as the same. HomeStateSubscriptionMapper
 * uses it as the repeat test for skipRepeats, and one shared stateless INSTANCE serves every call.
 */
package app.home.card;

import app.home.state.HomeState;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class HomeStateEqualityCheck extends Lambda implements Function2 {
    public static final HomeStateEqualityCheck INSTANCE = new HomeStateEqualityCheck();

    HomeStateEqualityCheck() {
        // Two is the arity of this function object, matching the two states that invoke takes.
        super(2);
    }

    @Override
    public Object invoke(Object first, Object second) {
        return areHomeStatesEqual((HomeState) first, (HomeState) second);
    }

    /**
     * Null-safe comparison: two nulls count as equal, and a null never equals a non-null state.
     */
    public final boolean areHomeStatesEqual(HomeState homeState, HomeState homeState2) {
        if (homeState != null) {
            return homeState.equals(homeState2);
        }
        return homeState2 == null;
    }
}
