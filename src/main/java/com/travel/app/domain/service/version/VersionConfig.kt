/*
 * Finds one file's version in a comma-separated name=value list. The class has only a private
 * constructor, so callers use ConfigProvider.
 */
package com.travel.app.domain.service.version

/** The versions of the DX config files, from the config value dxJsonVersion ("GETTRIP=1,..."). */
class VersionConfig private constructor() {

    object ConfigProvider {
        /** The version of the file named key; 0 when dxJsonVersion does not name it. */
        @JvmStatic
        fun getVersion(versions: String, key: String): Int {
            for (entry in versions.split(",")) {
                val parts = entry.split("=")
                // Example: in "GETTRIP=1, X=abc", GETTRIP gives 1 and X gives 0, since abc is not
                // a number.
                if (parts.size == 2 && parts[0].trim() == key) return parts[1].trim().toIntOrNull() ?: 0
            }
            return 0
        }
    }
}
