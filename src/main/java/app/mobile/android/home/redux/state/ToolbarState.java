/*
 * Immutable login toolbar snapshot with value equality. copy sets all three fields from its
 * arguments, while copy$default and the mask constructor treat only the fields whose mask bit is
 * set differently.
 */
package app.mobile.android.home.redux.state;

import java.util.Objects;

/** The login toolbar: loading, the failure message of the last login, and the logged-in flag. */
public final class ToolbarState {
    private final boolean isLoading;
    private final String loginError;
    private final boolean isLoggedIn;

    public ToolbarState(boolean isLoading, String loginError, boolean isLoggedIn) {
        this.isLoading = isLoading;
        this.loginError = loginError;
        this.isLoggedIn = isLoggedIn;
    }

    /** A set bit of mask takes that argument's default (false or null). */
    public ToolbarState(boolean isLoading, String loginError, boolean isLoggedIn, int mask, Object marker) {
        // Mask 5 sets both isLoading and isLoggedIn to false and keeps loginError; mask 2 clears
        // loginError to null.
        this((mask & 1) == 0 && isLoading, (mask & 2) != 0 ? null : loginError, (mask & 4) == 0 && isLoggedIn);
    }

    public ToolbarState copy(boolean isLoading, String loginError, boolean isLoggedIn) {
        return new ToolbarState(isLoading, loginError, isLoggedIn);
    }

    /** copy where a set bit of mask keeps the current value of that field. */
    public static ToolbarState copy$default(ToolbarState state, boolean isLoading, String loginError, boolean isLoggedIn, int mask, Object marker) {
        // Mask 6 keeps loginError and isLoggedIn from state and takes only the new isLoading, so
        // only loading changes.
        return state.copy((mask & 1) != 0 ? state.isLoading : isLoading, (mask & 2) != 0 ? state.loginError : loginError,
                (mask & 4) != 0 ? state.isLoggedIn : isLoggedIn);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public String getLoginError() {
        return loginError;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ToolbarState)) {
            return false;
        }
        ToolbarState state = (ToolbarState) other;
        // Two null login errors count as equal through Objects.equals.
        return isLoading == state.isLoading && Objects.equals(loginError, state.loginError) && isLoggedIn == state.isLoggedIn;
    }

    @Override
    public int hashCode() {
        // Covers the same three fields as equals, boxing the two booleans for Objects.hash.
        return Objects.hash(isLoading, loginError, isLoggedIn);
    }
}
