/*
 * Two click listeners that open a configured page, forgot password or registration, in the web
 * view activity; each reads its URL from config at click time and builds the intent through
 * openWebPage.
 */
package com.dalrotia.mdp.loginpage.ui

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.common.config.ConfigStore

/** Opens the forgot-password page (config forgotPasswordUrl) in the web view. */
class ForgotPasswordListener(
    private val title: String,
    private val type: String,
    private val fragment: Fragment,
    private val query: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        openWebPage(fragment, title, type, ConfigStore.getValue("forgotPasswordUrl"), query)
    }
}

/** Opens the registration page (config registerUrl) in the web view. */
class RegisterListener(
    private val title: String,
    private val type: String,
    private val fragment: Fragment,
    private val query: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        openWebPage(fragment, title, type, ConfigStore.getValue("registerUrl"), query)
    }
}

/**
 * Starts the web view (named, so that the login page does not depend on its code) on url with
 * query appended, as a page of type opened from the login page.
 */
private fun openWebPage(fragment: Fragment, title: String, type: String, url: String, query: String) {
    // A fragment that is no longer attached has no context, and the click then does nothing.
    val context = fragment.context ?: return
    val intent = Intent().setClassName(context, "com.dalrotia.mdp.webview.WebViewActivity")
    intent.putExtra("WV_TITLE", title)
    intent.putExtra("WV_TYPE", type)
    // The query joins with '&' when the URL already has a '?', and with '?' otherwise: "/reset"
    // plus "lang=en" gives "/reset?lang=en", and "/reset?x=1" gives "/reset?x=1&lang=en".
    intent.putExtra("WV_REQ_URL", url + (if (url.contains("?")) "&" else "?") + query)
    intent.putExtra("WV_SOURCE", "LOGIN")
    context.startActivity(intent)
}
