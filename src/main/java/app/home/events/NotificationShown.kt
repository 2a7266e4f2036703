package app.home.events

import org.rekotlin.Action

/** The pending push notification has been shown: appReducer clears it from the home state. */
class NotificationShown : Action
