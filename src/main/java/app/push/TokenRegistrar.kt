/*
 * Builds the body from the caller's params plus the token and sends it through the shared
 * RequestManager, with itself as the callback. The outcome is only logged, so a failure is neither
 * retried nor reported further.
 */
package app.push

import android.content.Context
import app.common.config.ConfigStore
import app.core.network.AppConstants
import app.core.network.NetworkCallback
import app.data.remote.url.UrlBuilder
import org.json.JSONObject
import timber.log.Timber

/** Registers the device's push token for the signed-in user: a JSON POST {USER_KEY, DEVICE_TOKEN} to registerDeviceToken. */
object TokenRegistrar : NetworkCallback {
    fun register(token: String, context: Context, params: HashMap<String, String>) {
        // This works on a copy, so the caller's map is not changed; a DEVICE_TOKEN key already in
        // params is overwritten by token.
        val body = HashMap(params)
        body["DEVICE_TOKEN"] = token
        // The URL is the configured servicePath with /registerDeviceToken appended, and it has no
        // query parameters.
        val url = UrlBuilder.getUrl(context, ConfigStore.getValue("servicePath") + "/registerDeviceToken", emptyMap())
        AppConstants.RequestManager.send(mapOf(
                AppConstants.RequestKey.URL to url.toString(),
                AppConstants.RequestKey.METHOD to "POST",
                AppConstants.RequestKey.TYPE to "JSON",
                AppConstants.RequestKey.JSON_PARAM to JSONObject(body),
                AppConstants.RequestKey.REQ_TAG to "REGISTER_TOKEN_REQ"), this)
    }

    override fun onSuccess(reqTag: String, data: String, originalRequest: Map<AppConstants.RequestKey, Any>) {
        Timber.d(reqTag)
    }

    override fun onError(reqTag: String, error: String, originalRequest: Map<AppConstants.RequestKey, Any>) {
        Timber.e("%s %s", reqTag, error)
    }
}
