/*
 * Declares the store's action classes. They are plain value carriers with read-only fields and no
 * behaviour, apart from NavigateEvent's mask constructor and WelcomeEvent's renamed welcome text.
 * In that mask constructor only bits 4 and 8 matter: mask 12 drops both the activity reference and
 * the bundle and keeps source and action. None of these classes defines equals, so two actions are
 * never equal unless they are the same instance.
 */
package app.mobile.android.home.redux.actions

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.home.model.dynamic.DynamicView
import app.mobile.android.home.model.banner.BannerData
import app.model.data.passenger.Passenger
import org.rekotlin.Action
import redux.models.boardingpass.BoardingPass
import java.lang.ref.WeakReference

// The actions dispatched to the one store (app.bus.EventBus). appReducer hands each to the
// reducers in app/reducers, which tell them apart with instanceof.

/**
 * Asks NavigationEventHandler to open [action] (a screen or flow name such as SEARCH_PAGE or
 * BOARDINGPASS) from [source]; FilterReducer turns it into the StateEvent slice.
 */
class NavigateEvent(
    val source: String,
    val action: String,
    val activityReference: WeakReference<AppCompatActivity>? = null,
    val bundle: Bundle? = null
) : Action {
    /** Java's form of the call with defaulted arguments: bit 4 of [mask] drops the reference, bit 8 the bundle. */
    constructor(
        source: String,
        action: String,
        activityReference: WeakReference<AppCompatActivity>?,
        bundle: Bundle?,
        mask: Int,
        @Suppress("UNUSED_PARAMETER") marker: Any?
    ) : this(source, action, if (mask and 4 != 0) null else activityReference, if (mask and 8 != 0) null else bundle)
}

/** A tap on a card or tab: [card] names the kind (CARD_ACTION, NEW_SEARCH, TAB_CLICK), [cardAction] carries its data. */
class CardActionEvent(val card: String, val cardAction: Any?) : Action

/** The static home cards, index i of each list belonging to card i + 1. */
class StaticCardsEvent(
    val imageUrls: List<String>,
    val titles: List<String>,
    val subtitles: List<String>,
    val actions: List<String>
) : Action

/**
 * The welcome text: [greeting] and the first name of the logged-in [passenger], or
 * [defaultWelcome] (given as welcomeString) when there is none.
 */
class WelcomeEvent(
    val passenger: Passenger? = null,
    val greeting: String = "",
    welcomeString: String = ""
) : Action {
    /**
     * Copied into a property because welcomeString is a plain constructor parameter and would not
     * be readable otherwise.
     */
    val defaultWelcome: String = welcomeString
}

/**
 * The views are kept in the given order; DynamicViewOrderComparator can sort them by order.
 */
class DynamicViewsEvent(val dynamicViews: List<DynamicView>) : Action

/** Boarding passes to keep as upcoming (those whose time is still ahead). */
class FlightIdsEvent(val boardingPasses: ArrayList<BoardingPass>) : Action

/** Boarding passes to keep as past (those whose time has come). */
class FlightListEvent(val boardingPasses: ArrayList<BoardingPass>) : Action

class BannerEvent(val banner: BannerData) : Action

class LoadingEvent(val isLoading: Boolean) : Action

/**
 * progress cannot be null here, although the progress field of ProgressState may also hold null.
 */
class ProgressEvent(val progress: Boolean) : Action

class LoginResultEvent(val loginError: String?) : Action

/** A new date range picked for the search, [offset] being the site's search day count. */
class DateRangeChangeEvent(val start: Long, val end: Long, val offset: Int) : Action

/**
 * Carries only a title text, while HeaderJsonEvent and FullHeaderEvent carry a whole header.
 */
class HeaderDataEvent(val title: String) : Action

/** The page header a web page sends as JSON ({"pageData":{"header":{…}}}). */
class HeaderJsonEvent(val json: String) : Action

/**
 * Sets visibility from a flag, while ShowEvent and HideEvent express the same choice by class
 * alone.
 */
class HeaderVisibilityEvent(val visible: Boolean) : Action

/**
 * HeaderEvent, TitleEvent, SubtitleEvent and TokenEvent each carry one string and differ only by
 * class, so the class chosen decides what the text means.
 */
class HeaderEvent(val value: String) : Action

class TitleEvent(val value: String) : Action

class SubtitleEvent(val value: String) : Action

class TokenEvent(val value: String) : Action

/**
 * All parts of a full itinerary header in one action; params maps each key to its list of values.
 */
class FullHeaderEvent(
    val title: String,
    val subtitle: String,
    val label: String,
    val tag: String,
    val params: Map<String, List<String>>
) : Action

/** Asks the screens to reload their data; [reload] is set when a web page closed after changing it. */
class RefreshEvent(val reload: Boolean = false) : Action

/**
 * From here on the actions have no fields: the class alone is the message, and each dispatch needs
 * its own instance.
 */
class RefreshStartEvent : Action

class RefreshRequestEvent : Action

class LoadingStartEvent : Action

class LocationEnabledEvent : Action

class LocationDisabledEvent : Action

class ClearBannerEvent : Action

class DateRangeResetEvent : Action

class ResetBoardingPassEvent : Action

class ClearEvent : Action

class CheckinHeaderEvent : Action

class ShowEvent : Action

class HideEvent : Action
