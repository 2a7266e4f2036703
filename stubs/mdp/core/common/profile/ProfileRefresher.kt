package mdp.core.common.profile

/**
 * Stand-in for the loyalty-profile SDK (not served): a refresh is only counted, as the SDK's
 * server is not part of the app.
 */
class ProfileRefresher private constructor() {
    private val profile = Profile()

    fun getProfile() = profile

    class Profile {
        var refreshCount = 0
            private set

        fun refresh() {
            refreshCount++
        }
    }

    companion object {
        private val instance = ProfileRefresher()

        @JvmStatic
        fun getInstance() = instance
    }
}
