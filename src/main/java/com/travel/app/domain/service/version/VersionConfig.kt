package com.travel.app.domain.service.version

import org.json.JSONException
import org.json.JSONObject

/** The versions of the DX config files, from the config value dxJsonVersion ({"GETTRIP": 3, ...}). */
class VersionConfig private constructor() {

    object ConfigProvider {
        /** The version of the file named key; 0 when dxJsonVersion does not name one. */
        @JvmStatic
        fun getVersion(versionJson: String, key: String): Int {
            return try {
                JSONObject(versionJson).optInt(key, 0)
            } catch (e: JSONException) {
                0
            }
        }
    }
}
