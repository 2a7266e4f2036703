/*
 * Merges a partial banner into the one held in the banner state, field by field.
 */
package app.mobile.android.home.helpers.banner

import app.mobile.android.home.model.banner.BannerData
import app.mobile.android.home.redux.state.BannerState

object BannerHelper {
    /** The banner of [state] with each field that [banner] sets replaced by it. */
    @JvmStatic
    fun update(state: BannerState, banner: BannerData): BannerData {
        // An empty BannerData() as banner yields a new banner with the same content as the current
        // one, while an empty string counts as set and overwrites.
        val current = state.banner
        return BannerData(
            banner.title ?: current.title,
            banner.message ?: current.message,
            banner.type ?: current.type,
            banner.icon ?: current.icon,
            banner.actionLabel ?: current.actionLabel,
            banner.actionUrl ?: current.actionUrl
        )
    }
}
