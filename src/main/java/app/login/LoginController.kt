/*
 * Runs the sign-in flow and keeps the saved credentials. `login` builds a POST request from
 * `LoginParamsBuilder` and sends it through `AppConstants.RequestManager`, with this object as the
 * `NetworkCallback`. `onSuccess` and `onError` then handle the reply by its request tag. After a
 * good `LOGIN_REQ`, the profile is saved and the country code list is fetched; only once that
 * fetch's action calls back is the user marked logged in, the sent PIN encrypted through
 * `CryptoManager` (stored as Base64 by `onCryptoResult`) and the ID saved. `loadStoredCredentials`
 * reverses the storage, and UI state moves through events dispatched on the `EventBus` store.
 */
package app.login

import android.content.Context
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import com.travel.app.base.storage.DatabaseStore
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import app.core.network.AppConstants
import app.core.network.NetworkCallback
import app.base.config.LocalizedStrings
import app.core.crypto.CryptoCallback
import app.core.crypto.CryptoManager
import core.shared.mobile.analytics.Analytics
import app.auth.LoginParamsBuilder
import app.push.TokenRegistrar
import com.dalrotia.mdp.shared.info.AppInfo
import app.model.data.passenger.Passenger
import app.mobile.android.home.redux.actions.LoadingStartEvent
import app.mobile.android.home.redux.actions.LoginResultEvent
import app.mobile.android.home.redux.actions.NavigateEvent
import app.mobile.android.home.redux.actions.RefreshEvent
import app.bus.EventBus
import app.trips.refresh.TripRefreshManager
import com.dalrotia.mdp.loginpage.ui.LoginActivity
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJsonObject
import java.lang.ref.WeakReference
import timber.log.Timber
import org.json.JSONObject

/**
 * When `context` is null, encryption, credential loading and navigation are all skipped; `source`
 * is only passed on in the `NavigateEvent`.
 */
internal class LoginController (private val context: Context?, private val source: String = "") : CryptoCallback, NetworkCallback {
    /**
     * Saving and `loadStoredCredentials` must use these same keys, or the load reads back empty
     * strings.
     */
    private val usernameKey = "user_name"
    private val passwordKey = "user_pwd"

    private fun saveUsername (username: String) {
        val sharedPreferences = AppPreferences.preferences()
        val editor = sharedPreferences.edit()
        editor.putString(usernameKey, username)
        editor.apply()
    }

    /**
     * Encryption is asynchronous: the bytes come back through `onCryptoResult` under the
     * "ENCRYPTION" tag.
     */
    private fun encryptPassword (password: String) {
        context?.let {
            CryptoManager.process(it, "ENCRYPTION", password.toByteArray(), this)
        }
    }

    override fun onCryptoResult (reqTag: String, data: ByteArray) {
        // Results under any other tag, such as "DECRYPTION", are not persisted here.
        if (context == null || reqTag != "ENCRYPTION") return

        // Base64 lets the encrypted bytes fit in a string preference; `loadStoredCredentials`
        // decodes them with the same `DEFAULT` flags.
        val base64Encoded = Base64.encodeToString(data, Base64.DEFAULT)
        val sharedPreferences = AppPreferences.preferences()
        val editor = sharedPreferences.edit()
        editor.putString(passwordKey, base64Encoded)
        editor.apply()
    }

    /**
     * Every failed request first dispatches `RefreshEvent`. Only `LOGIN_REQ` also reports a
     * message: config error "7072", or "" if that entry is missing.
     */
    override fun onError (reqTag: String, error: String, originalRequest: Map<AppConstants.RequestKey, Any>) {
        EventBus.getStore().dispatch(RefreshEvent())

        Timber.e(error)
        when (reqTag) {
            "LOGIN_REQ" -> {
                val errorMsgValue = LocalizedStrings.ConfigStore.getError("7072")
                EventBus.getStore().dispatch(LoginResultEvent(errorMsgValue?.value() ?: ""))
            }
            else -> return
        }
    }

    /**
     * Returns the `ERROR_MESSAGE` value, or "" when the key is absent or the body is not JSON. For
     * example, {"ERROR_MESSAGE":"x"} gives "x", and {"a":1} gives "".
     */
    private fun extractErrorMessage(response: String) : String {
        return try {
            val json = JSONObject(response)
            if (json.has("ERROR_MESSAGE")) {
                json.getString("ERROR_MESSAGE")
            } else {
                ""
            }
        } catch (e: Exception) {
            Timber.e(e.toString())
            null
        } ?: ""
    }

    /**
     * This overload has no `override` keyword; it only logs the tag and error together.
     */
    fun onError (reqTag: String, error: String) {
        Timber.e("%s%s", reqTag, error)
    }

    /**
     * The default tag routes the reply to the `LOGIN_REQ` branch of `onSuccess`;
     * `LoadingStartEvent` is dispatched before the request is sent.
     */
    fun login (username: String, password: String, tag: String = "LOGIN_REQ") {
        EventBus.getStore().dispatch(LoadingStartEvent())

        val (url, param) = LoginParamsBuilder.build(username, password)

        // `JSON_PARAM` must stay in this map, because `onSuccess` reads the PIN and ID back out of
        // `originalRequest`.
        val request = mapOf(
            AppConstants.RequestKey.URL to url,
            AppConstants.RequestKey.METHOD to "POST",
            AppConstants.RequestKey.TYPE to "JSON",
            AppConstants.RequestKey.JSON_PARAM to toJsonObject(param),
            AppConstants.RequestKey.REQ_TAG to tag
        )
        val requestManager = AppConstants.RequestManager
        requestManager.send(request, this)
    }

    /**
     * If nothing is stored, both reads give "", which decodes to an empty byte array that is still
     * sent for decryption; `CredentialsDecryptAction` then gets the username and calls `callback`.
     */
    fun loadStoredCredentials (callback: (String, String, String) -> Unit) {
        context?.let {
            val username = AppPreferences.preferences().getString(usernameKey, "")
            val encryptedPassword = AppPreferences.preferences().getString(passwordKey, "")!!.toByteArray()
            val data = Base64.decode(encryptedPassword, Base64.DEFAULT)
            CryptoManager.process(it, "DECRYPTION", data, CredentialsDecryptAction(username, this, callback))
        }
    }

    fun loadCountryCodes () {
        loadStoredCredentials(ReloadCountryCodesAction(this))
    }

    fun loadCountryCodesWith (callback: (String, String) -> Unit) {
        loadStoredCredentials(CountryCodesCallbackAction(callback))
    }

    /**
     * Replies with tags other than `LOGIN_REQ` and `PROFILE_REFRESH_REQ` are ignored.
     */
    override fun onSuccess (reqTag: String, data: String, originalRequest: Map<AppConstants.RequestKey, Any>) {
        // The response carries profile data, so only the tag is logged
        Timber.d(reqTag)
        when (reqTag) {
            "LOGIN_REQ" -> {
                // Success needs a non-empty body with no `ERROR_MESSAGE`.
                if (extractErrorMessage(data).isEmpty() && data.isNotEmpty()) {
                    DatabaseStore.save("DB_USERPROFILES_RESPONSE", data)
                    // Everything in this lambda runs only when `CountryCodeListAction` invokes it,
                    // after the profile has already been saved.
                    fetchCountryCodes(data) {
                        AppInfo.setLoggedIn(true)
                        Analytics.track("login", "${AppInfo.isLoggedIn()}")
                        // The cast requires `toJsonObject` in `login` to have produced a
                        // `JSONObject`; a missing "PIN" or "ID" gives "".
                        encryptPassword(((originalRequest[AppConstants.RequestKey.JSON_PARAM]) as JSONObject).optString("PIN"))
                        saveUsername(((originalRequest[AppConstants.RequestKey.JSON_PARAM]) as JSONObject).optString("ID"))
                        EventBus.getStore().dispatch(RefreshEvent())
                        context?.let {
                            // A non-null context must be an `AppCompatActivity` here, or the cast
                            // throws.
                            EventBus.getStore().dispatch(NavigateEvent(LoginActivity::class.java.simpleName, source, WeakReference(it as AppCompatActivity)))
                        }
                    }
                } else {
                    // On failure, the logged-in flag and loyalty tier are cleared before the
                    // (possibly empty) error message is reported.
                    AppInfo.setLoggedIn(false)
                    Analytics.track("login", "${AppInfo.isLoggedIn()}")
                    Analytics.track("loyaltyTier", "")
                    EventBus.getStore().dispatch(RefreshEvent())
                    EventBus.getStore().dispatch(LoginResultEvent(extractErrorMessage(data)))
                }
            }
            "PROFILE_REFRESH_REQ" -> {
                // A refresh also requires the user to be logged in already. Otherwise the user is
                // logged out, with no `LoginResultEvent`.
                if (extractErrorMessage(data).isEmpty() && data.isNotEmpty() && AppInfo.isLoggedIn()) {
                    DatabaseStore.save("DB_USERPROFILES_RESPONSE", data)
                    fetchCountryCodes(data, ProfileRefreshCompleteAction)
                } else {
                    AppInfo.setLoggedIn(false)
                    Analytics.track("login", "${AppInfo.isLoggedIn()}")
                    Analytics.track("loyaltyTier", "")
                }
            }
        }
    }

    private fun fetchCountryCodes(data: String, onCountryCodeResponse: () -> Unit) {
        LocalizedStrings.ConfigStore.fetch("countryCodeList", CountryCodeListAction(this, data, onCountryCodeResponse))
    }

    internal fun syncProfile (passenger: Passenger) {
        // Needs a non-null context, `userId` and `userKey`; any null throws here.
        TripRefreshManager(WeakReference(context!!)).requestTrips(passenger.userId()!!, passenger.userKey()!!, passenger.lastName(), true)
    }

    internal fun registerDeviceToken (passenger: Passenger) {
        // Registration only happens when a push token is stored, the passenger has a `userKey`,
        // and a context is present.
        val pushToken = AppPreferences.preferences().getString("FCM_TOKEN", "")!!
        passenger.userKey()?.let { userKey ->
            val param = hashMapOf("USER_KEY" to userKey)
            if (pushToken.isNotEmpty()) context?.let { TokenRegistrar.register(pushToken, it, param) }
        }
    }
}
