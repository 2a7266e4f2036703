@file:JvmName("UrlUtils")

package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

/** "k1=v1&k2=v2" in the map's order; values are not encoded (the web view encodes "+" itself). */
fun Map<String, String>.toQueryString(): String =
    entries.joinToString("&") { "${it.key}=${it.value}" }
