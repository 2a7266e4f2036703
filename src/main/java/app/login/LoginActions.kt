/*
 * Chains the callbacks of a re-login with stored credentials. CredentialsDecryptAction receives
 * the decrypted bytes and passes username, password and tag to a three-argument step. That step is
 * either ReloadCountryCodesAction, which logs in again, or CountryCodesCallbackAction, which hands
 * the pair on. CountryCodeListAction then stores the country codes and the profile, and
 * ProfileRefreshCompleteAction dispatches a RefreshEvent.
 */
package app.login

import app.core.crypto.CryptoCallback
import app.model.data.passenger.Passenger
import app.bus.EventBus
import app.mobile.android.home.redux.actions.RefreshEvent
import com.google.gson.Gson
import com.travel.app.base.storage.DatabaseStore
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import org.json.JSONObject

/**
 * Gets the decrypted password of loadStoredCredentials and hands callback the stored username,
 * the password and the crypto tag. Without stored credentials the controller logs the failure
 * and callback is not called.
 */
internal class CredentialsDecryptAction(
    private val username: String?,
    private val controller: LoginController,
    private val callback: (String, String, String) -> Unit
) : CryptoCallback {
    override fun onCryptoResult(reqTag: String, data: ByteArray) {
        // An empty decrypted array counts as missing credentials, just like a null or empty
        // username, so a blank password never reaches callback.
        if (username.isNullOrEmpty() || data.isEmpty()) {
            controller.onError(reqTag, "no stored credentials")
            return
        }
        // String(data) decodes the bytes as UTF-8, and username is non-null here because the check
        // above returns on null.
        callback(username, String(data), reqTag)
    }
}

/** Logs in again with the stored credentials as a profile refresh; its answer fetches the country codes again. */
internal class ReloadCountryCodesAction(private val controller: LoginController) : (String, String, String) -> Unit {
    override fun invoke(username: String, password: String, reqTag: String) {
        // The reqTag from the crypto step is not passed on; this login always carries
        // PROFILE_REFRESH_REQ.
        controller.login(username, password, "PROFILE_REFRESH_REQ")
    }
}

/** Hands the stored username and password to callback. */
internal class CountryCodesCallbackAction(private val callback: (String, String) -> Unit) : (String, String, String) -> Unit {
    override fun invoke(username: String, password: String, reqTag: String) {
        callback(username, password)
    }
}

/** The end of a profile refresh: the screens showing the profile reload it. */
internal object ProfileRefreshCompleteAction : () -> Unit {
    override fun invoke() {
        EventBus.getStore().dispatch(RefreshEvent())
    }
}

/**
 * Gets the country code list after a login or profile refresh: stores it and the profile (the
 * DB_USERPROFILES list of one passenger), refreshes the member's trips, registers the device
 * token, then runs onCountryCodeResponse.
 */
internal class CountryCodeListAction(
    private val controller: LoginController,
    private val data: String,
    private val onCountryCodeResponse: () -> Unit
) : (ArrayList<Any?>) -> Unit {
    override fun invoke(result: ArrayList<Any?>) {
        // Only the first element of result is kept, as its toString; a missing or null first
        // element stores an empty string.
        DatabaseStore.save("countryCodeList", result.firstOrNull()?.toString() ?: "")
        // Wrapping data in brackets stores the profile as a one-element JSON array.
        DatabaseStore.save("DB_USERPROFILES", "[$data]")
        // The member's access token, read by the web profile pages (viewProfileUrl).
        AppPreferences.getPreferences().edit().putString("AccessToken", JSONObject(data).optString("accessToken")).apply()
        // The same JSON is parsed a second time, now into a Passenger for the two controller calls
        // that follow in this order.
        val passenger = Gson().fromJson(data, Passenger::class.java)
        controller.syncProfile(passenger)
        controller.registerDeviceToken(passenger)
        onCountryCodeResponse()
    }
}
