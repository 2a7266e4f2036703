package app.home.events

import app.core.common.data.model.push.PushNotification
import org.rekotlin.Action

/** A push message has arrived: appReducer puts it into the home state for PushNotificationHandler to show. */
class PushNotificationReceived(val pushNotification: PushNotification) : Action
