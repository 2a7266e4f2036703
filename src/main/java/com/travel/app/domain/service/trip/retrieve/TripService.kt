/*
 * Turns a trip lookup (booking reference and last name) into a URL and form parameters for
 * retrieving a trip or paying for it. Both builders start from buildParams, which copies the
 * configured requestParameters and then sets REC_LOC and DIRECT_RETRIEVE_LASTNAME. Each builder
 * then adds its own entry before choosing the URL.
 */
package com.travel.app.domain.service.trip.retrieve

import android.content.Context
import app.data.remote.config.ServiceConfig
import app.trips.api.TripRequests
import org.json.JSONObject

/**
 * Builds the trip retrieve requests from the DX trip config (gettrip): the URL to post to and its
 * form parameters. A config without a retrieve URL falls back to the app data's trip page (tripUrl),
 * one without a pay-now URL to the trip refresh URL.
 */
object TripService {

    fun buildRetrieveRequest(recLoc: String, lastName: String, key: String, context: Context, getTripJson: JSONObject): Pair<String, Map<String, String>> {
        val params = buildParams(recLoc, lastName, getTripJson)
        // An empty key adds no KEY entry at all, not an empty one.
        if (key.isNotEmpty()) params["KEY"] = key
        // optString returns an empty string for a missing name, which ifEmpty turns into the
        // fallback URL.
        return Pair(getTripJson.optString("retrieveUrl").ifEmpty { ServiceConfig.getTripUrl() }, params)
    }

    fun buildPayNowRequest(recLoc: String, lastName: String, context: Context, getTripJson: JSONObject): Pair<String, Map<String, String>> {
        val params = buildParams(recLoc, lastName, getTripJson)
        params["PAY_NOW"] = "TRUE"
        return Pair(urlOf(context, getTripJson, "payNowUrl"), params)
    }

    private fun urlOf(context: Context, getTripJson: JSONObject, name: String): String =
            getTripJson.optString(name).ifEmpty { TripRequests.refreshUrl(context) }

    private fun buildParams(recLoc: String, lastName: String, getTripJson: JSONObject): HashMap<String, String> {
        val params = HashMap<String, String>()
        // Configured values go in first, so REC_LOC and DIRECT_RETRIEVE_LASTNAME, set afterwards,
        // override any config entry with the same name.
        getTripJson.optJSONObject("requestParameters")?.let { configured ->
            for (name in configured.keys()) params[name] = configured.getString(name)
        }
        params["REC_LOC"] = recLoc
        params["DIRECT_RETRIEVE_LASTNAME"] = lastName
        return params
    }
}
