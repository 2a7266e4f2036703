/*
 * Reads the screen state from an optional header. Every getter copes with a null header, giving
 * null for the event and title, false for home navigation and an empty string for the icons.
 */
package core.common.app.feature.screen.states

import app.mobile.android.home.redux.state.HeaderState

/**
 * The web view's screen, as its controller reads it from the header a page sent: the page code
 * (event), whether closing goes home, the title and the back (subtitle) and close (icon) icons.
 */
data class HomeState(private val header: HeaderState?) {
    fun getEvent(): String? = header?.currentPage

    fun isFromHome(): Boolean = header?.isHomeNav ?: false

    fun getTitle(): String? = header?.title

    fun getSubtitle(): String = header?.backIcon ?: ""

    fun getIcon(): String = header?.closeIcon ?: ""
}
