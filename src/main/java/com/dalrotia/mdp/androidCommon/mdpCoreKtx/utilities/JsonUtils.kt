/*
 * Shares a single Gson instance under three getter names and forwards the JSON conversions to the
 * extension functions.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

import com.google.gson.Gson
import org.json.JSONObject

/** The app's one Gson and the JSON conversions the screens share. */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson

    fun getInstance(): Gson = gson

    @JvmStatic
    fun getParser(): Gson = gson

    /** A text that is not a JSON object throws JSONException. */
    @JvmStatic
    fun toJsonObject(json: String): JSONObject = json.toJSONObject()

    /** The shape of the call with its defaults applied (the two extra arguments are unused). */
    @JvmStatic
    fun toJsonObject(json: String, unused: Any?, mask: Int, marker: Any?): JSONObject = toJsonObject(json)

    @JvmStatic
    fun toJsonString(map: Map<*, *>): String = map.toJSONObject().toString()
}
