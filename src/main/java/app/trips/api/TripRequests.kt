/*
 * Builds the trip refresh request used both for adding a trip and for refreshing one. The form
 * always asks for a direct retrieve with action MODIFY and sends the last name under two keys. The
 * service URL comes from UrlBuilder with the current app config and the given request config.
 */
package app.trips.api

import android.content.Context
import app.core.network.AppConstants
import app.data.remote.url.UrlBuilder
import com.dalrotia.mdp.shared.info.AppInfo

/** The trip refresh request: a form POST of the booking reference and last name. */
object TripRequests {

    /** {REQ_URL: the service URL, REQ_PARAMS: the form, REC_LOC among it}. */
    fun buildRefreshRequest(context: Context, recLoc: String, lastName: String, config: Map<String, String>): Map<String, Any> {
        val params = HashMap<String, String>()
        params["DIRECT_RETRIEVE"] = "TRUE"
        params["ACTION"] = "MODIFY"
        params["REC_LOC"] = recLoc
        params["DIRECT_RETRIEVE_LASTNAME"] = lastName
        params["LAST_NAME"] = lastName
        return mapOf("REQ_URL" to UrlBuilder.build(context, AppInfo.currentConfig(), config).toString(),
                "REQ_PARAMS" to params)
    }

    /**
     * Gives the same URL as buildRefreshRequest, using the request manager's config.
     */
    fun refreshUrl(context: Context): String =
            UrlBuilder.build(context, AppInfo.currentConfig(), AppConstants.RequestManager.getConfig()).toString()
}
