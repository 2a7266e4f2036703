package core.events

import org.rekotlin.Action

/** The user switched marketing promotions on in the settings. */
class MarketingOptInEvent : Action

/** The user switched marketing promotions off in the settings. */
class MarketingOptOutEvent : Action
