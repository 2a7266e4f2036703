/*
 * Immutable snapshot of the page header with value equality over all six fields. copy builds a new
 * snapshot from six given values. copy$default takes from the current snapshot each field whose
 * mask bit is set. The mask constructor starts the chosen fields at null or false.
 */
package app.mobile.android.home.redux.state;

import java.util.Objects;

/**
 * The page header: title, back and close icons (BACK, CLOSE, HOME_NAV or empty), the current
 * page code, visibility and whether closing goes home.
 */
public final class HeaderState {
    private final String title;
    private final String backIcon;
    private final String closeIcon;
    private final String currentPage;
    private final boolean visible;
    private final boolean isHomeNav;

    public HeaderState(String title, String backIcon, String closeIcon, String currentPage, boolean visible, boolean isHomeNav) {
        this.title = title;
        this.backIcon = backIcon;
        this.closeIcon = closeIcon;
        this.currentPage = currentPage;
        this.visible = visible;
        this.isHomeNav = isHomeNav;
    }

    /** A set bit of mask takes that argument's default: no texts, hidden, not home navigation. */
    public HeaderState(String title, String backIcon, String closeIcon, String currentPage, boolean visible, boolean isHomeNav, int mask, Object marker) {
        // visible and isHomeNav default to false through (mask & bit) == 0 && value: mask 48 gives
        // false for both, whatever was passed.
        this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : backIcon, (mask & 4) != 0 ? null : closeIcon,
                (mask & 8) != 0 ? null : currentPage, (mask & 16) == 0 && visible, (mask & 32) == 0 && isHomeNav);
    }

    /**
     * Every value comes from the arguments and none from this instance; copy$default is the form
     * that keeps fields.
     */
    public HeaderState copy(String title, String backIcon, String closeIcon, String currentPage, boolean visible, boolean isHomeNav) {
        return new HeaderState(title, backIcon, closeIcon, currentPage, visible, isHomeNav);
    }

    /** copy where a set bit of mask keeps the current value of that field. */
    public static HeaderState copy$default(HeaderState state, String title, String backIcon, String closeIcon, String currentPage, boolean visible, boolean isHomeNav, int mask, Object marker) {
        // Mask 3 keeps title and backIcon and takes the four other arguments; mask 63 returns an
        // equal copy.
        return state.copy((mask & 1) != 0 ? state.title : title, (mask & 2) != 0 ? state.backIcon : backIcon,
                (mask & 4) != 0 ? state.closeIcon : closeIcon, (mask & 8) != 0 ? state.currentPage : currentPage,
                (mask & 16) != 0 ? state.visible : visible, (mask & 32) != 0 ? state.isHomeNav : isHomeNav);
    }

    public String getTitle() {
        return title;
    }

    public String getBackIcon() {
        return backIcon;
    }

    public String getCloseIcon() {
        return closeIcon;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public boolean getVisible() {
        return visible;
    }

    public boolean isHomeNav() {
        return isHomeNav;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof HeaderState)) {
            return false;
        }
        HeaderState state = (HeaderState) other;
        // Objects.equals makes two null texts equal, so two headers built with mask 15 and the
        // same flags are equal.
        return Objects.equals(title, state.title) && Objects.equals(backIcon, state.backIcon)
                && Objects.equals(closeIcon, state.closeIcon) && Objects.equals(currentPage, state.currentPage)
                && visible == state.visible && isHomeNav == state.isHomeNav;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal headers hash alike.
        return Objects.hash(title, backIcon, closeIcon, currentPage, visible, isHomeNav);
    }
}
