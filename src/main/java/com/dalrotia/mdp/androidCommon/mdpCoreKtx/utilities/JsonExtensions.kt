/*
 * Turns strings and maps into org.json objects. toJSON and toJsonObject are only other names for
 * these conversions, and a string that is not a JSON object throws JSONException.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

import org.json.JSONObject

fun String.toJSONObject(): JSONObject = JSONObject(this)

fun String.toJSON(): JSONObject = toJSONObject()

fun Map<*, *>.toJSONObject(): JSONObject = JSONObject(this)

fun toJsonObject(map: Map<*, *>): JSONObject = map.toJSONObject()
