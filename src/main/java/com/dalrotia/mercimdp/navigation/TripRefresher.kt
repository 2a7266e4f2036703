/*
 * Refreshes one trip by its record locator. It marks the trip as refreshing in TripRepository,
 * builds a form POST through TripRequests and sends it on the shared request manager with this
 * object as the callback. A success hands the response body to TripRepository.updateTrip together
 * with a TripDataStorer. An error clears the refreshing flag and reports false through the stored
 * callback. Only the latest callback is held, so a second startRefresh before the first answer
 * makes both answers report to the second caller.
 */
package com.dalrotia.mercimdp.navigation

import android.content.Context
import app.core.network.AppConstants
import app.core.network.NetworkCallback
import app.logging.ErrorLogger
import app.trips.TripRepository
import app.trips.api.TripRequests

object TripRefresher : NetworkCallback {
    /**
     * Set only by startRefresh, so onError or getRefreshListener used before any startRefresh
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var refreshCallback: (Boolean) -> Unit
    private var recLocation: String? = null

    fun startRefresh(
        context: Context,
        recLoc: String,
        lastName: String,
        callback: (Boolean) -> Unit
    ) {
        refreshCallback = callback
        recLocation = recLoc

        // The flag goes up before the request is sent, so the trip shows as refreshing for the
        // whole time the request is in flight.
        setRefreshing(recLoc, true)

        val request = TripRequests.buildRefreshRequest(
            context,
            recLoc,
            lastName,
            AppConstants.requestManager.getConfig()
        )

        // Throws a NullPointerException if the built request has no REQ_URL entry; REQ_PARAMS
        // below gets the same check.
        ErrorLogger.logMessage(request["REQ_URL"]!!.toString())

        // The POST_PARAM map sent here is what onSuccess and clearRefreshingFlag read REC_LOC back
        // from through originalRequest.
        AppConstants.requestManager.send(
            mapOf(
                AppConstants.RequestKey.TYPE to "FORM",
                AppConstants.RequestKey.METHOD to "POST",
                AppConstants.RequestKey.URL to request["REQ_URL"]!!,
                AppConstants.RequestKey.POST_PARAM to request["REQ_PARAMS"]!!,
                AppConstants.RequestKey.REQ_TAG to "TRIP_REFRESH_REQ"
            ),
            this
        )
    }

    override fun onSuccess(
        reqTag: String,
        data: String,
        originalRequest: Map<AppConstants.RequestKey, Any>
    ) {
        // On success the response goes to TripDataStorer, which calls refreshCallback. The locator
        // is the answered request's, as in onError.
        val recId = (originalRequest[AppConstants.RequestKey.POST_PARAM] as Map<*, *>)["REC_LOC"] as String
        TripRepository.updateTrip(recId, data, TripDataStorer(data, originalRequest) as (Boolean, String?) -> Unit)
    }

    override fun onError(
        reqTag: String,
        error: String,
        originalRequest: Map<AppConstants.RequestKey, Any>
    ) {
        // The flag is cleared before the callback runs, so the caller already sees the trip as not
        // refreshing when it is told of the failure.
        clearRefreshingFlag(originalRequest)
        refreshCallback(false)
    }

    private fun clearRefreshingFlag(originalRequest: Map<AppConstants.RequestKey, Any?>) {
        // Throws if POST_PARAM is not a map or has no String under REC_LOC.
        val recLoc = (originalRequest[AppConstants.RequestKey.POST_PARAM] as Map<*, *>)["REC_LOC"] as String
        setRefreshing(recLoc, false)
    }

    private fun setRefreshing(recLoc: String, refreshing: Boolean) {
        // Writes the one-entry state map {isRefreshing: refreshing} for the locator; startRefresh
        // passes true and the error path passes false.
        TripRepository.updateTripState(
            recLoc,
            mutableMapOf<String, Any>("isRefreshing" to refreshing),
            true,
            TripDataParser.INSTANCE as (Boolean, String?) -> Unit
        )
    }

    /** Reports the end of a refresh to the caller of startRefresh. */
    fun interface RefreshListener {
        fun onRefreshFinished(success: Boolean)
    }

    /** TripDataStorer's access to the refresh callback and to the flag clearing. */
    @JvmStatic
    fun getRefreshListener(refresher: TripRefresher) = RefreshListener { refresher.refreshCallback(it) }

    @JvmStatic
    fun handleFailure(refresher: TripRefresher, originalRequest: Map<AppConstants.RequestKey, Any?>) =
        refresher.clearRefreshingFlag(originalRequest)
}
