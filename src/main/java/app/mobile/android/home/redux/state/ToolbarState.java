package app.mobile.android.home.redux.state;

import java.util.Objects;

/** The login toolbar: loading, the redirect URL of the last login result, and the logged-in flag. */
public final class ToolbarState {
    private final boolean isLoading;
    private final String redirectUrl;
    private final boolean isLoggedIn;

    public ToolbarState(boolean isLoading, String redirectUrl, boolean isLoggedIn) {
        this.isLoading = isLoading;
        this.redirectUrl = redirectUrl;
        this.isLoggedIn = isLoggedIn;
    }

    /** A set bit of mask takes that argument's default (false or null). */
    public ToolbarState(boolean isLoading, String redirectUrl, boolean isLoggedIn, int mask, Object marker) {
        this((mask & 1) == 0 && isLoading, (mask & 2) != 0 ? null : redirectUrl, (mask & 4) == 0 && isLoggedIn);
    }

    public ToolbarState copy(boolean isLoading, String redirectUrl, boolean isLoggedIn) {
        return new ToolbarState(isLoading, redirectUrl, isLoggedIn);
    }

    /** copy where a set bit of mask keeps the current value of that field. */
    public static ToolbarState copy$default(ToolbarState state, boolean isLoading, String redirectUrl, boolean isLoggedIn, int mask, Object marker) {
        return state.copy((mask & 1) != 0 ? state.isLoading : isLoading, (mask & 2) != 0 ? state.redirectUrl : redirectUrl,
                (mask & 4) != 0 ? state.isLoggedIn : isLoggedIn);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public String getRedirectUrl() {
        return redirectUrl;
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
        return isLoading == state.isLoading && Objects.equals(redirectUrl, state.redirectUrl) && isLoggedIn == state.isLoggedIn;
    }

    @Override
    public int hashCode() {
        return Objects.hash(isLoading, redirectUrl, isLoggedIn);
    }
}
