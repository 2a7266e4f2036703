/*
 * Lets a screen report its lifecycle and tracking name to a host, which overrides only the methods
 * it needs.
 */
package app.core.navigation;

/**
 * What a screen tells its host: created (before its view), selected (its view is ready),
 * resumed, destroyed, and the screen name for tracking. Each has a no-op default; the other names
 * are the same calls under the names some screens use.
 */
public interface FragmentCallbacks {
    default void onFragmentCreated(String tag) {
    }

    default void onFragmentSelected(String tag) {
    }

    default void onFragmentResumed(String tag) {
    }

    default void onFragmentDestroyed(String tag) {
    }

    default void setScreenName(String name) {
    }

    /**
     * The alias methods forward to the five base methods. A host that overrides onFragmentSelected
     * therefore also receives onFragmentViewCreated, onFragmentReady and notifyCreated.
     */
    default void notifyLoading(String tag) {
        onFragmentCreated(tag);
    }

    default void onFragmentViewCreated(String tag) {
        onFragmentSelected(tag);
    }

    default void onFragmentReady(String tag) {
        onFragmentSelected(tag);
    }

    default void notifyCreated(String tag) {
        onFragmentSelected(tag);
    }

    default void trackScreen(String name) {
        setScreenName(name);
    }
}
