/*
 * Wraps one LoginController and records itself as the latest instance. This lets LoginPresenter,
 * which holds no reference to the page, reach the controller of the page created most recently.
 */
package app.modules.core.login.service

import android.content.Context
import app.login.LoginController
import java.lang.ref.WeakReference

/**
 * The login page's requests: a LoginController for the page's context and source. The page makes
 * one when its view is created and keeps it; LoginPresenter sends through the latest one.
 */
class LoginService(context: Context?, source: String) {
    private val controller = LoginController(context, source)

    init {
        // Each new instance replaces the previous one, and the weak reference does not keep a
        // discarded service alive.
        latest = WeakReference(this)
    }

    fun login(username: String, password: String) {
        controller.login(username, password)
    }

    companion object {
        private var latest = WeakReference<LoginService>(null)

        /** The service of the login page shown last, or null when it is gone. */
        fun current(): LoginService? = latest.get()
    }
}
