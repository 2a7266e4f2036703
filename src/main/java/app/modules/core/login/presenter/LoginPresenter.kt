/*
 * One flag, pending, gates every store update. States are ignored until login() sets it, and it is
 * cleared once an error message or the LoginActivity navigation arrives.
 */
package app.modules.core.login.presenter

import app.bus.EventBus
import app.modules.core.login.service.LoginService
import app.modules.core.login.view.LoginView
import com.dalrotia.mdp.appState.state.AppState
import com.dalrotia.mdp.loginpage.ui.LoginActivity
import org.rekotlin.StoreSubscriber

/**
 * Sends the login of the page's view and follows it in the store: the toolbar slice shows the
 * loading and the failure message (LoginResultEvent), the navigation slice the success
 * (NavigateEvent from LoginActivity to the source). Made when the page starts, stopped when it stops.
 */
class LoginPresenter(private val view: LoginView) : StoreSubscriber<AppState> {
    private var pending = false

    init {
        // Because it subscribes in init, the store calls newState from construction on, and stop()
        // must run to end that.
        EventBus.getStore().subscribe(this)
    }

    /**
     * The page passes its source and an empty redirect URL; the request goes out with the source
     * its LoginService was made with.
     */
    @Suppress("UNUSED_PARAMETER")
    fun login(username: String, password: String, source: String, redirectUrl: String) {
        pending = true
        // When no LoginService is alive, nothing is sent, yet pending stays set and later states
        // are still read.
        LoginService.current()?.login(username, password)
    }

    fun stop() {
        EventBus.getStore().unsubscribe(this)
        view.hideLoading()
    }

    override fun newState(state: AppState) {
        if (!pending) return
        val toolbar = state.toolbarState
        val navigation = state.stateEvent
        // The branch order matters: a non-null toolbar slice always wins, so the navigation slice
        // is read only when toolbarState is null. For example, isLoading false with an empty
        // loginError only hides the spinner, and the presenter keeps waiting.
        if (toolbar?.isLoading == true) {
            view.showLoading()
        } else if (toolbar != null) {
            view.hideLoading()
            val message = toolbar.loginError
            if (!message.isNullOrEmpty()) {
                pending = false
                view.showError(message)
            }
        } else if (navigation?.source == LoginActivity::class.java.simpleName) {
            pending = false
            if (navigation.action.isNullOrEmpty()) view.onNoSource()
        }
    }
}
