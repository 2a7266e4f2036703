/*
 * Builds and runs a login screen that checks user input locally before handing the credentials to
 * a presenter. onCreateView inflates the layout. onViewCreated binds the synthetic views to
 * fields, settles the login source and calls setupViews, which fills every label from ConfigStore
 * keys and attaches the listeners. The config flag loginCheckCont decides whether fields are
 * validated when they lose focus or on each text change. The login button runs both validators and
 * only then calls the presenter, which is created in onStart and stopped in onStop. The LoginView
 * callbacks drive the loading overlay and the error toasts.
 */
package com.dalrotia.mdp.loginpage.ui

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import androidx.fragment.app.Fragment

import app.common.config.ConfigStore
import com.dalrotia.mdp.common.style.applyFont
import com.dalrotia.mdp.common.style.applyStyle
import app.core.util.AppVersionUtils
import app.modules.core.login.LoginValidator
import app.modules.core.login.R
import app.modules.core.login.presenter.LoginPresenter
import app.modules.core.login.service.LoginService
import app.modules.core.login.view.LoginView
import com.dalrotia.mdp.shared.info.AppInfo
import app.core.navigation.FragmentCallbacks
import app.core.common.ui.loading.LoadingOverlay

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toQueryString
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput
import com.dalrotia.mdp.uikit.pageheaderlarge.PageHeaderLarge

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.layout_login_page.*

/**
 * A simple [Fragment] subclass.
 * Use the [LoginPageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LoginPageFragment : Fragment(), LoginView {
    // These view fields are public lateinit and are assigned only in onViewCreated, so reading any
    // of them earlier throws UninitializedPropertyAccessException.
    lateinit var loginPageLayout: LinearLayout
    lateinit var loginHeader: PageHeaderLarge
    lateinit var emailTextInput: TextInput
    lateinit var passwordTextInput: TextInput
    lateinit var forgotPasswordText: TextView
    lateinit var loginButton: ActionButton
    lateinit var registerButton: ActionButton
    lateinit var warningMessageText: TextView
    lateinit var warningCard: CardView
    lateinit var continueAsGuestText: TextView

    private lateinit var loginService: LoginService
    private lateinit var loginPresenter: LoginPresenter
    // Nullable, so showLoading and hideLoading do nothing through the safe call until
    // onViewCreated has created the overlay.
    private var loadingOverlay: LoadingOverlay? = null
    private lateinit var safeContext: Context
    // Set only by newInstance and kept as a plain field rather than in the arguments Bundle, so a
    // fragment the system recreates with its no-arg constructor starts with "" here and a null
    // navigator.
    private var source: String = ""
    // Every notification goes through a safe call, so a fragment built without a navigator skips
    // them.
    private var navigator: FragmentCallbacks? = null

    override fun showLoading() {
        loadingOverlay?.show(ConfigStore.getString("tx_merciapps_logging_in"))
    }

    override fun hideLoading() {
        loadingOverlay?.hide()
    }

    override fun showError(error: String) {
        // Reads safeContext, which exists only after onCreateView has run with a non-null context.
        Toasty.error(
            safeContext,
            error,
            Toast.LENGTH_LONG, false
        ).show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        navigator?.onFragmentCreated("LOGIN_PAGE_FRAGMENT")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        /**
         * Keep a non-null context for later use
         */
        context?.let {
            // safeContext is assigned only when context is non-null. Otherwise it stays
            // uninitialised, and any later read, such as showError or the overlay below, throws.
            safeContext = it
        }

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.layout_login_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Synthetic properties look the views up in the fragment's inflated view, so this binding
        // has to follow onCreateView.
        loginPageLayout = login_page
        loginHeader = page_header_large
        emailTextInput = email
        passwordTextInput = password
        forgotPasswordText = forgot_pwd
        loginButton = login
        registerButton = register
        warningMessageText = warningMessage
        warningCard = warningCardView
        continueAsGuestText = continue_as_guest

        /**
         * Read from the arguments where the login was started; defaults to HOME.
         */
        if (source.isEmpty()) {
            source = "HOME"
        }
        // arguments may be null; the safe call then leaves source unchanged.
        var bundle = arguments
        var sourceArg = bundle?.getString("SOURCE")
        // A non-empty SOURCE argument wins over the field. For example, newInstance("CART") with
        // SOURCE "PROFILE" gives "PROFILE", while newInstance("") with no arguments gives "HOME".
        if (!sourceArg.isNullOrEmpty()) {
            source = sourceArg
        }

        // Receives the nullable context property rather than safeContext.
        loginService = LoginService(context, source)
        loadingOverlay = LoadingOverlay(safeContext)

        // setupViews reads the view fields, so it must come after the binding above.
        setupViews()

        navigator?.onFragmentViewCreated("LOGIN_PAGE_FRAGMENT")
    }

    private fun setupViews() {
        loginHeader.pageBack.visibility = View.VISIBLE

        applyStyle(loginPageLayout, "pageBg")

        // Passed to both the forgot-password and register listeners. If getLanguage returned "en"
        // for locale "GB", lang would be "en-GB".
        val queryParams = mapOf<String, String>(
            "embedded" to "true",
            "postMessagesAPIVersion" to "1.0",
            "lang" to "${AppVersionUtils.getLanguage(AppInfo.getLocale())}-${AppInfo.getLocale()}"
        ).toQueryString()

        /**
         * Set the email field
         */
        val emailCaption = ConfigStore.getString("tx_merciapps_lbl_email")
        emailTextInput.textInputLabel.text = emailCaption
        var emailField = emailTextInput.textInputEditText
        emailField.hint = ConfigStore.getString("tx_merciapps_hint_email")
        emailField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        /**
         * Setup the inline input validation. If 'loginCheckCont' is false, the validations happen
         * on focus change of the field, otherwise as the user types in the field.
         */
        val checkOnContinue = ConfigStore.getConfigValue("loginCheckCont").toBoolean()
        // Each field gets exactly one mechanism. String.toBoolean is true only for "true" in any
        // case, so any other value, including an empty one, selects the focus-loss mode.
        if (!checkOnContinue) emailField.onFocusChangeListener = InputFocusListener()
        else emailField.addTextChangedListener(InputTextWatcher(emailField))

        /**
         * Set the password field
         */
        val passwordCaption = ConfigStore.getString("tx_merci_dl_password")
        passwordTextInput.textInputLabel.text = passwordCaption
        val passwordField = passwordTextInput.textInputEditText
        passwordField.hint = ConfigStore.getString("tx_merciapps_hint_password")
        if (!checkOnContinue) passwordField.onFocusChangeListener = InputFocusListener()
        else passwordField.addTextChangedListener(InputTextWatcher(passwordField))
        passwordTextInput.setAsPasswordField()

        /**
         * Set the forgot password link
         */
        forgotPasswordText.text = ConfigStore.getString("tx_merci_forgot_pwd")
        // requireContext throws when the fragment is detached, which does not happen during
        // onViewCreated.
        applyFont(forgotPasswordText, "linkButton", requireContext())
        val forgotPasswordString = ConfigStore.getString("tx_merci_forgot_pwd")

        applyStyle(forgotPasswordText, "linkButton")
        forgotPasswordText.setOnClickListener(
            ForgotPasswordListener(forgotPasswordString, "REFEX", this, queryParams)
        )
        // The bitwise OR keeps the existing paint flags and adds underlining.
        forgotPasswordText.paintFlags = forgotPasswordText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        /**
         * Setup the login and register buttons
         */
        loginButton.text = ConfigStore.getString("tx_merci_dl_login")
        registerButton.text = ConfigStore.getString("tx_merci_new_register")
        applyFont(registerButton, "btnSecondaryText", requireContext())

        val registerString = ConfigStore.getString("tx_merci_new_register")
        registerButton.setOnClickListener(
            RegisterListener(registerString, "REFEX", this, queryParams)
        )

        /**
         * Setup link behaviour for continuing as guest
         */

        continueAsGuestText.text = ConfigStore.getString("tx_merciapps_force_logout_standard_action")
        applyStyle(continueAsGuestText, "linkButton")
        applyFont(continueAsGuestText, "linkButton", continueAsGuestText.context)

        loginButton.setOnClickListener {
            // Trimmed values are validated and sent, so surrounding spaces never reach the
            // presenter.
            val email = emailTextInput.textInputEditText.text.toString().trim()
            val password = passwordTextInput.textInputEditText.text.toString().trim()
            // loginPresenter is lateinit and is created in onStart(). A click before that has run would
            // throw.
            if (checkCredentials(email, password)) loginPresenter.login(
                email,
                password,
                source,
                ""
            )
        }

        // The card becomes visible only for a non-empty message. Otherwise it keeps the visibility
        // set in the layout.
        val warningMessage = ConfigStore.getString("tx_merciapps_password_reset_warning_message")
        if (warningMessage.isNotEmpty()) {
            warningCard.visibility = View.VISIBLE
            warningMessageText.text = warningMessage
            applyFont(warningMessageText, "customMessage1Text", requireContext())
        }

        // Returning true claims touches that land on the page background, so they are not handed
        // on to views behind the fragment.
        loginPageLayout.setOnTouchListener { _, _ -> true }
    }

    override fun onStart() {
        super.onStart()
        // A new presenter is created on every start and paired with the stop() call in onStop.
        loginPresenter = LoginPresenter(this)
    }

    override fun onStop() {
        super.onStop()
        // The errors and text of both inputs are also reset, so the screen shows empty fields when
        // it becomes visible again.
        loginPresenter.stop()
        emailTextInput.clearError()
        emailTextInput.textInputEditText.text.clear()
        passwordTextInput.clearError()
        passwordTextInput.textInputEditText.text.clear()
    }

    override fun onNoSource() {

        // onViewCreated turns an empty source into "HOME", so after it has run this branch never
        // pops the back stack.
        if (source.isEmpty()) {
            var manager = fragmentManager
            manager?.popBackStack()
        }

    }

    // Two outcomes are possible. Empty input shows the required message, formatted with the
    // loginIDType value, and returns false. Otherwise the result is matchesLoginId, and a match
    // clears the field error while a mismatch shows the incorrect-username message.
    private fun validateEmail(email: String): Boolean {
        if (LoginValidator.isEmpty(email)) {
            val usernameFiledRequiredErrorMessage: String =
                ConfigStore.getString("tx_merciapps_username_required")
            val userNameInvalidMessage = AppVersionUtils.format(
                usernameFiledRequiredErrorMessage,
                listOf(ConfigStore.getConfigValue("loginIDType"))
            )

            showEmailError(userNameInvalidMessage)
            return false
        }

        val matchesRegex = matchesLoginId(email)

        if (matchesRegex) emailTextInput.clearError()
        else {
            val usernameIncorrectErrorMessage: String =
                ConfigStore.getString("tx_merciapps_incorrect_username")
            val incorrectUserNameMessage = AppVersionUtils.format(
                usernameIncorrectErrorMessage,
                listOf(ConfigStore.getConfigValue("loginIDType"))
            )
            showEmailError(incorrectUserNameMessage)
        }
        return matchesRegex
    }

    private fun matchesLoginId(email: String): Boolean {
        val regex = ConfigStore.getConfigValue("loginIDRegex")
        val type = ConfigStore.getConfigValue("loginIDType")

        // Lowercasing lets "Email" or "EMAIL" select isEmail. Every other type is checked against
        // the configured loginIDRegex.
        val matchesRegexPattern = when (type.lowercase()) {
            "email" -> LoginValidator.isEmail(email)
            else -> LoginValidator.matchesRegex(regex, email)
        }
        return matchesRegexPattern
    }

    private fun validatePassword(password: String): Boolean {
        // Any failure of isPasswordValid shows the same "required" message, whatever the cause.
        if (!LoginValidator.isPasswordValid(password)) {
            val passwordFiledRequiredErrorMessage: String =
                ConfigStore.getString("tx_merciapps_password_required")
            showPasswordError(passwordFiledRequiredErrorMessage)
            return false
        }
        passwordTextInput.clearError()
        return true
    }

    fun showEmailError(error: String) {
        emailTextInput.setError(error)
    }

    fun showPasswordError(error: String) {
        passwordTextInput.setError(error)
    }

    private fun checkCredentials(email: String, password: String): Boolean {
        // Both fields are validated so that every error is shown at once
        val isEmailValid = validateEmail(email)
        // validatePassword sits on the left of && and is never short-circuited. For example, with
        // both fields empty, both errors appear and the result is false.
        return validatePassword(password) && isEmailValid
    }

    /**
     * Validates a field when it loses focus and restyles its label.
     */
    inner class InputFocusListener : View.OnFocusChangeListener {

        /**
         * A null view, or any view other than the two edit texts, is ignored.
         */
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (v != null) {
                // if view has focus
                if (hasFocus) {
                    // Gaining focus only restyles the label. Validation runs when focus is lost.
                    if (v == (emailTextInput.textInputEditText)) {
                        applyStyle(emailTextInput.textInputLabel, "inputTextTitleFocussed")
                    } else if (v == (passwordTextInput.textInputEditText)) {
                        applyStyle(passwordTextInput.textInputLabel, "inputTextTitleFocussed")
                    }
                } else {

                    if (v == (emailTextInput.textInputEditText)) {
                        // The text is trimmed first, matching what the login button submits.
                        validateEmail((emailTextInput.textInputEditText).text.trim().toString()) // Validate the email
                        applyStyle(emailTextInput.textInputLabel, "inputTextTitle")
                    } else if (v == passwordTextInput.textInputEditText) {
                        validatePassword(passwordTextInput.textInputEditText.text.trim().toString())
                        applyStyle(passwordTextInput.textInputLabel, "inputTextTitle")
                    }
                }
            }
        }
    }

    inner class InputTextWatcher(private val view: View) : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Blank text skips validation, so clearing the fields in onStop() does not raise
            // "required" errors through this watcher.
            if (!s.isBlank()) {
                // The when compares the watched view with each field's edit text, so one watcher
                // class serves both inputs.
                when (view) {
                    emailTextInput.textInputEditText -> {
                        validateEmail(emailTextInput.textInputEditText.text.trim().toString())
                    }
                    passwordTextInput.textInputEditText -> {
                        validatePassword(passwordTextInput.textInputEditText.text.trim().toString())
                    }
                }
            }
        }

        /**
         * The remaining TextWatcher callbacks are required by the interface and do nothing.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * Creates a new instance of the fragment for the given source.
     */
    companion object {
        fun newInstance(source: String, navigator: FragmentCallbacks? = null): LoginPageFragment {
            // apply assigns the fields on the new instance before it is returned, without putting
            // them into arguments.
            return LoginPageFragment().apply {
                this.source = source
                this.navigator = navigator
            }
        }
    }

    /** FragmentNavigator's factory: create is [newInstance]. */
    object FACTORY {
        /**
         * Delegates to newInstance, so both entry points build the fragment the same way.
         */
        fun create(source: String, navigator: FragmentCallbacks?): LoginPageFragment = newInstance(source, navigator)
    }
}
