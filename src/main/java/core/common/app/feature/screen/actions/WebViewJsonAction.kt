package core.common.app.feature.screen.actions

import org.rekotlin.Action

/** A JSON message a web page sent to the app through the web view controller. */
class WebViewJsonAction(val json: String) : Action
