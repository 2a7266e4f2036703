/*
 * Requests a member's trip list over the network and drives the merge of the reply. requestTrips
 * records the FF number, checks connectivity, builds a form POST and registers this object as the
 * NetworkCallback. onSuccess hands the reply to a TripListParser on a new thread, and onError
 * clears loading and reports failure. The context is held weakly, so work that needs it is skipped
 * once it is gone.
 */
package app.trips.refresh

import android.content.Context
import core.shared.mobile.analytics.Analytics
import app.base.config.LocalizedStrings
import app.core.network.AppConstants
import app.core.network.NetworkCallback
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.CoreUtils
import com.dalrotia.mdp.shared.info.AppInfo
import app.data.remote.url.UrlBuilder
import timber.log.Timber
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference
import kotlin.concurrent.thread

/**
 * The callback receives true after a merge completes and false on a network error or missing
 * connectivity.
 */
class TripRefreshManager(internal val contextRef: WeakReference<Context>,
                         internal val callback: ((Boolean) -> Unit)? = null) : NetworkCallback {

    /**
     * This is lateinit, so reading it directly before the first requestTrips throws. getFfNumber
     * guards against that.
     */
    internal lateinit var ffNumber: String

    override fun onError(reqTag: String, error: String, originalRequest: Map<AppConstants.RequestKey, Any>) {
        Timber.e("Error received : reqTag->$reqTag error->$error")
        setLoading(false)
        callback?.invoke(false)
    }

    override fun onSuccess(reqTag: String, data: String, originalRequest: Map<AppConstants.RequestKey, Any>) {
        mergeTripsAsync(data)
    }

    fun setLoading(flag: Boolean) {
        // Each call starts its own thread, so the calls are not ordered relative to each other.
        thread { RefreshTripsAction(this, flag).invoke() }
    }

    private fun mergeTripsAsync(newStorage: String) {
        thread { TripListParser(this, newStorage).invoke() }
    }

    /**
     * If the context has been collected, nothing is requested and the callback is never called.
     */
    fun requestTrips(ffCode: String, ffNum: String, lastName: String, tripsTab: Boolean) {
        ffNumber = ffNum
        contextRef.get()?.let {
            if (CoreUtils.isNetworkAvailable(it)) {
                val reqdUrlAndParams = buildRefreshRequest(it, ffCode, ffNum, lastName, tripsTab)
                val url = reqdUrlAndParams.first
                val params = reqdUrlAndParams.second
                setLoading(true)
                AppConstants.RequestManager.request(
                        mapOf(
                                AppConstants.RequestKey.TYPE to "FORM",
                                AppConstants.RequestKey.METHOD to "POST",
                                AppConstants.RequestKey.URL to url,
                                AppConstants.RequestKey.POST_PARAM to params,
                                AppConstants.RequestKey.REQ_TAG to "TRIP_REFRESH_REQ"),
                        this@TripRefreshManager)
            } else {
                // Loading was never set to true on this path, so only failure is reported.
                callback?.invoke(false)
            }
        }
    }

    /**
     * The last name is sent under four keys. forceTripList is added only for the trips tab. The
     * result pairs the URL, extended with the MGetFFPNRsList transaction parameter, with the form
     * fields.
     */
    private fun buildRefreshRequest(context: Context,
                                    airlineCode: String,
                                    ffNum: String,
                                    ffLastName: String,
                                    tripsTab: Boolean): Pair<String, HashMap<String, String>> {
        val url = UrlBuilder.build(context, AppInfo.currentConfig(), AppConstants.RequestManager.serverConfig())
                .buildUpon()
                .appendQueryParameter("UI_EMBEDDED_TRANSACTION", "MGetFFPNRsList")
                .toString()

        val params = HashMap<String, String>()
        params["DIRECT_RETRIEVE"] = "TRUE"
        params["ACTION"] = "MODIFY"
        params["DIRECT_RETRIEVE_LASTNAME"] = ffLastName
        params["AIRLINE_CODE_0"] = airlineCode
        params["ACCOUNT_NUMBER_0"] = ffNum
        params["LAST_NAME"] = ffLastName
        params["FF_LAST_NAME"] = ffLastName
        params["ORIGINAL_FF_LAST_NAME"] = ffLastName
        params["doNotProcessFareData"] = "TRUE"
        if (tripsTab) {
            params["forceTripList"] = "TRUE"
        }
        return Pair(url, params)
    }

    internal fun sendDynamicHomeUpdate(updateData: String) {
        // The update is sent only when the dynamicHomeCard config is non-empty and the context is
        // still alive.
        if (LocalizedStrings.ConfigStore.getConfig("dynamicHomeCard").isNotEmpty()) {
            contextRef.get()?.let {
                Analytics.updateDynamicHome(it, updateData)
            }
        }
    }

    /**
     * This expects an array of arrays of JSON objects and sets isFFLinked on each object. For
     * example, [[{a},{b}],[{c}]] stamps three objects. A non-array entry or non-object item throws
     * and is logged, which stops the loop. Objects stamped before that point keep the field.
     */
    fun stampFfNumber(newTripList: JSONArray, ffNumber: String) {
        try {
            for (tripCounter in 0 until newTripList.length()) {
                val trip = newTripList.getJSONArray(tripCounter)
                if (trip.length() > 0) {
                    for (item in 0 until trip.length()) {
                        val tripItem = trip.get(item) as JSONObject
                        tripItem.put("isFFLinked", ffNumber)
                    }
                }
            }
        } catch (exception: Exception) {
            Timber.e(exception.toString())
        }
    }

    companion object {
        /** The FF number of the last requestTrips, or null before the first one. */
        @JvmStatic
        fun getFfNumber(owner: TripRefreshManager): String? = if (owner::ffNumber.isInitialized) owner.ffNumber else null

        /**
         * This throws UninitializedPropertyAccessException if called before requestTrips.
         */
        @JvmStatic
        fun requireFfNumber(owner: TripRefreshManager): String = owner.ffNumber

        @JvmStatic
        fun getCallback(owner: TripRefreshManager): ((Boolean) -> Unit)? = owner.callback
    }
}
