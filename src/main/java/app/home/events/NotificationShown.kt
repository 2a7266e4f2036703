package app.home.events

import org.rekotlin.Action

/**
 * Posted once a push notification has been shown.
 */
class NotificationShown : Action
