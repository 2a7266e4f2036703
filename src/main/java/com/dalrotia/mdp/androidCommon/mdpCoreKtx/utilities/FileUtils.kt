/*
 * Reads a bundled asset like AssetUtils.read, but returns null instead of throwing when the read
 * fails.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

import android.content.Context
import java.io.IOException

object FileUtils {
    /** The text of a bundled asset, or null when it cannot be read. */
    @JvmStatic
    fun readAssetFile(context: Context, path: String): String? =
        try {
            // use closes the reader whether the read succeeds or fails.
            context.assets.open(path).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            null
        }
}
