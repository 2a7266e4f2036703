package mdp.core.common.profile

import app.login.LoginController
import com.dalrotia.mdp.common.storage.preferences.AppPreferences

/** NavigationEventHandler's PROFILE_REFRESH: the signed-in member's profile, fetched again. */
class ProfileRefresher private constructor() {
    private val profile = Profile()

    fun getProfile(): Profile = profile

    /** Logs in again with the stored credentials (PROFILE_REFRESH_REQ), in the application's context. */
    class Profile internal constructor() {
        fun refresh() {
            LoginController(AppPreferences.context()).loadCountryCodes()
        }
    }

    companion object {
        private val instance = ProfileRefresher()

        @JvmStatic
        fun getInstance(): ProfileRefresher = instance
    }
}
