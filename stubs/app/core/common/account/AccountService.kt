package app.core.common.account

import com.dalrotia.mdp.common.storage.preferences.AppPreferences

/**
 * Stand-in for the airline's account SDK (DP sign-in, not served): the authenticator hands back the
 * access token the app stored under "AccessToken", or an error when there is none.
 */
class AccountService private constructor() {
    val authenticator = Authenticator()

    class Authenticator {
        fun requestAccessToken(callback: (String?, String?) -> Unit) {
            val token = AppPreferences.getPreferences().getString("AccessToken", "")
            if (token.isNullOrEmpty()) callback(null, "No access token") else callback(token, null)
        }
    }

    companion object {
        private val instance = AccountService()

        fun getInstance() = instance
    }
}
