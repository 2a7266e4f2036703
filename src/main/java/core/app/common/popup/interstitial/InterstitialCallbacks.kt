/*
 * Hooks through which InterstitialFragment tells its host that its views were created or that it
 * was cancelled.
 */
package core.app.common.popup.interstitial

interface InterstitialCallbacks {
    /** The user closed the loading screen before the page was ready. */
    fun onInterstitialCancelled()

    /** The views exist: the host can now set the message. */
    fun onInterstitialCreated()
}
