/*
 * Small state holders whose data class equality compares the value they hold. RecentSearchState
 * alone has two fields and a helper to replace both.
 */
package app.mobile.android.home.redux.state

// Slices of AppState built by the reducers in app/reducers. The (…, mask, marker) constructors are
// the Java form of a call with defaulted arguments: a set bit takes that argument's default.

import app.mobile.android.home.model.banner.BannerData
import app.mobile.android.home.model.daterange.DateRangeModel
import app.mobile.android.home.model.itinerary.ItineraryInfo

data class LoadingState(val isLoading: Boolean) {
    /**
     * Mask 1 forces false whatever isLoading holds; mask 0 keeps the value as passed.
     */
    constructor(isLoading: Boolean, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?) :
        this(if (mask and 1 != 0) false else isLoading)
}

data class ProgressState(val progress: Boolean?) {
    /**
     * Mask 1 gives null, a value distinct from false, so progress can be true, false or unset.
     */
    constructor(progress: Boolean?, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?) :
        this(if (mask and 1 != 0) null else progress)
}

data class VisibilityState(val visible: Boolean) {
    constructor(visible: Boolean, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?) :
        this(if (mask and 1 != 0) false else visible)
}

/** The last card action (see CardActionEvent): its kind and its data. */
data class RecentSearchState(val card: String?, val cardAction: Any?) {
    constructor(card: String?, cardAction: Any?, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?) :
        this(if (mask and 1 != 0) null else card, if (mask and 2 != 0) null else cardAction)

    /**
     * Same result as copy with both fields given: both are replaced and none is kept.
     */
    fun withCard(card: String?, cardAction: Any?): RecentSearchState = copy(card = card, cardAction = cardAction)
}

/**
 * BannerData defines no equals, so two BannerStates are equal only when they hold the same banner
 * object.
 */
data class BannerState(val banner: BannerData) {
    /**
     * Unlike the plain mask constructors, a null banner also falls back to an empty BannerData, so
     * banner is never null.
     */
    constructor(banner: BannerData?, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?) :
        this(if (mask and 1 != 0 || banner == null) BannerData() else banner)
}

data class DateRangeState(val dateRange: DateRangeModel) {
    constructor(dateRange: DateRangeModel?, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?) :
        this(if (mask and 1 != 0 || dateRange == null) DateRangeModel() else dateRange)
}

data class ItineraryState(val itinerary: ItineraryInfo) {
    /**
     * Same fallback as BannerState: a null itinerary or mask bit 1 gives a fresh ItineraryInfo
     * with every field unset.
     */
    constructor(itinerary: ItineraryInfo?, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?) :
        this(if (mask and 1 != 0 || itinerary == null) ItineraryInfo() else itinerary)
}
