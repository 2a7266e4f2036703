/*
 * Adds the base parameters from the config to a page URL, leaving any value the URL already sets
 * unchanged.
 */
package com.dalrotia.mdp.webview.helpers

import android.net.Uri
import app.common.config.ConfigStore

/** Adds the app's base parameters (language, site...) that a page URL does not carry yet. */
object UrlDecorator {
    fun decorate(url: String): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        for ((key, value) in ConfigStore.getBaseParams()) {
            // getQueryParameter returns null only when the key is missing. A URL with lang=fr
            // keeps it even if the config has lang=en, and a key present with an empty value is
            // not added again.
            if (uri.getQueryParameter(key) == null) {
                builder.appendQueryParameter(key, value)
            }
        }
        return builder.build().toString()
    }
}
