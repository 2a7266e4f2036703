/*
 * Reads a bundled asset into one string. readAsset returns the same result as read and fails the
 * same way.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

import android.content.Context

object AssetUtils {
    /** The text of a bundled asset; a missing asset throws IOException. */
    @JvmStatic
    fun read(context: Context, name: String): String =
        context.assets.open(name).bufferedReader().use { it.readText() }

    @JvmStatic
    fun readAsset(context: Context, name: String): String = read(context, name)
}
