/*
 * The callbacks through which LoginPresenter shows loading, errors and a success with no source.
 */
package app.modules.core.login.view

/** The login page as LoginPresenter drives it. */
interface LoginView {
    fun showLoading()

    fun hideLoading()

    fun showError(error: String)

    /** The login succeeded but names no page to return to. */
    fun onNoSource()
}
