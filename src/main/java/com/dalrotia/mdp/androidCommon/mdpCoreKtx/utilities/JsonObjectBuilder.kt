/*
 * Builds the object once, at construction. build runs with the new JSONObject as its receiver, so
 * put calls inside it fill that object.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

import org.json.JSONObject

/** Builds a JSON object with [build]; toString gives its text. */
class JsonObjectBuilder(build: JSONObject.() -> Unit) {
    private val json = JSONObject().apply(build)

    override fun toString(): String = json.toString()
}
