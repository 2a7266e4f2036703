package app.data.domain.event

import org.rekotlin.Action

/** The time a flight search was started. */
class SearchTimestampEvent(val timestamp: Long) : Action
