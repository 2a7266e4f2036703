/*
 * Sits between the WebView and WebViewActivity. It decides where each link goes, serves the first
 * POST through the controller and finishes each loaded page.
 */
package com.dalrotia.mdp.webview

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.logging.ErrorLogger
import org.jetbrains.anko.browse
import java.io.IOException

/**
 * Routes the links of the page: mailto, tel, pdf and boarding-pass links go to the activity's
 * handler; external links (www/externalLinks.json), and on a custom-link page every link that is
 * not internal (www/internalLinks.json), open in the browser; the rest load here. The POST of
 * WV_REQ_PARAMS is sent natively by the controller; a finished page gets its script and ends the loader.
 */
internal class PageWebViewClient(private val activity: WebViewActivity, webView: WebView) : WebViewClient() {

    @Deprecated("Also reached through the WebResourceRequest variant")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // The activity's own handler is asked first, and true means it has already dealt with the
        // link.
        if (activity.handleUrlLoading(url, activity)) {
            return true
        }
        val external = WebViewActivity.matchesAnyUrl(activity, WebViewActivity.getExternalUrlSet(activity), url)
        val internal = WebViewActivity.matchesAnyUrl(activity, WebViewActivity.getInternalUrlSet(activity), url)
        // External links always go to the browser. On a custom-link page, a link in neither list
        // also goes to the browser. On any other page such a link returns false and loads in this
        // WebView.
        if (external || (WebViewActivity.isCustomLinkOf(activity) && !internal)) {
            activity.browse(url, false)
            return true
        }
        return false
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // Only the exact WV_REQ_URL request of a page opened with WV_REQ_PARAMS is intercepted.
        // Every other request returns null, so the WebView fetches it itself.
        val extras = activity.intent.extras ?: return null
        if (!extras.containsKey("WV_REQ_PARAMS") || request.url.toString() != extras.getString("WV_REQ_URL")) {
            return null
        }
        return try {
            activity.webViewService.shouldIntercept()
        } catch (e: IOException) {
            // An IOException is logged and null is returned, so the WebView falls back to loading
            // the URL on its own.
            ErrorLogger.error(e.toString())
            null
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // The loader is hidden before the page type's script is injected.
        WebViewActivity.hideInterstitial(activity)
        activity.webViewService.injectScript(activity.pageType)
    }
}
