/*
 * A single instance, made when the companion loads, owns one Profile. refresh builds a new
 * LoginController on the given context, which may be null, and calls its loadCountryCodes.
 */
package mdp.core.common.profile

import android.content.Context
import app.login.LoginController

/** NavigationEventHandler's PROFILE_REFRESH: the signed-in member's profile, fetched again. */
class ProfileRefresher private constructor() {
    private val profile = Profile()

    fun getProfile(): Profile = profile

    /** Logs in again with the stored credentials (PROFILE_REFRESH_REQ), in the context of the activity that asked. */
    class Profile internal constructor() {
        fun refresh(context: Context?) {
            // Nothing is kept between calls; each refresh starts a new controller.
            LoginController(context).loadCountryCodes()
        }
    }

    companion object {
        private val instance = ProfileRefresher()

        @JvmStatic
        fun getInstance(): ProfileRefresher = instance
    }
}
