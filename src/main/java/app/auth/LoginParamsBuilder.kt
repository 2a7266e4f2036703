/*
 * Builds the login request as a pair that callers unpack as URL and body; the URL gets no query
 * parameters.
 */
package app.auth

import app.common.config.ConfigStore
import app.core.network.AppConstants
import app.data.remote.url.UrlBuilder
import com.dalrotia.mdp.common.storage.preferences.AppPreferences

/** The login request: the service path's login URL and the JSON body, the site's base parameters with ID and PIN. */
object LoginParamsBuilder {
    fun build(username: String, password: String): Pair<String, Map<String, String>> {
        val url = UrlBuilder.getUrl(AppPreferences.context(), ConfigStore.getValue("servicePath") + "/login", emptyMap())
        // With map plus, the right-hand map wins, so ID and PIN replace any same-named entries of
        // the shared parameters.
        return Pair(url.toString(), AppConstants.RequestManager.getParameters() + mapOf("ID" to username, "PIN" to password))
    }
}
