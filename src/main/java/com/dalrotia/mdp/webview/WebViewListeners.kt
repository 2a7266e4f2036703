/*
 * Small handlers for WebViewActivity. The dialog listeners and the header icons hand back or close
 * through the activity and its webViewService. The runnables apply header changes or print on the
 * activity's views. The chrome client and the download listener deal with console output and file
 * links. DeviceAppInfoBuilder fills a JSON object for the page, and HeaderDataRunnable sends
 * header JSON into the store instead of touching the views.
 */
package com.dalrotia.mdp.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.print.PrintManager
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.ContextCompat
import app.bus.EventBus
import app.logging.ErrorLogger
import app.mobile.android.home.redux.actions.HeaderJsonEvent
import com.dalrotia.mdp.shared.info.AppInfo
import com.dalrotia.mdp.uikit.pageheader.PageHeader
import org.json.JSONObject

// The small listeners and runnables of WebViewActivity.

/** Discard dialog, OK: leaves the page. */
internal class DiscardConfirmListener(private val activity: WebViewActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The dialog is dismissed before the page event is posted, so it is not left on screen
        // while the page is left.
        dialog.dismiss()
        activity.postPageEvent()
    }
}

/** Discard dialog, Cancel: stays on the page. */
internal class DiscardCancelListener(private val activity: WebViewActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // This closes the dialog that WebViewActivity.getDialog returns, if there is one, not the
        // one passed in.
        WebViewActivity.getDialog(activity)?.dismiss()
    }
}

/** The page took longer than responseTimeInMilliSeconds: the loader goes. */
internal class TimeoutRunnable(private val activity: WebViewActivity) : Runnable {
    override fun run() {
        // Only the loader is hidden. The page keeps loading.
        WebViewActivity.hideInterstitial(activity)
    }
}

/** The header's close icon: the controller decides (page script, home, leave or discard dialog). */
internal class CloseClickListener(private val activity: WebViewActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.webViewService.onBackPressed()
    }
}

/** The header's back icon: back in the page history, or leaves. */
internal class BackClickListener(private val activity: WebViewActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        WebViewActivity.navigateBack(activity)
    }
}

/** Passes the page's console to the log. */
internal class PageChromeClient : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        ErrorLogger.debug(consoleMessage.message())
        // Returning true marks the message as handled, so WebChromeClient's default handling does
        // not run as well.
        return true
    }
}

/** A download (a file the page links to) opens in the app that shows its type. */
internal class FileDownloadListener(private val webView: WebView) : DownloadListener {
    override fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The page's MIME type is used as given. A null type leaves the intent matched by its URL
        // alone.
        intent.setDataAndType(Uri.parse(url), mimetype)
        try {
            webView.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no app can open the file, the failure is logged and nothing else happens.
            ErrorLogger.error(e.toString())
        }
    }
}

/**
 * Shows a header: the title when there is one; the back icon for "BACK", the close icon for
 * "CLOSE" and "HOME_NAV"; an empty icon name leaves that icon as it is.
 */
internal class HeaderUpdateRunnable(
    private val activity: WebViewActivity,
    private val title: String?,
    private val leftIcon: String?,
    private val rightIcon: String?
) : Runnable {
    override fun run() {
        val header = activity.findCachedViewById(R.id.webViewHeader) as PageHeader
        // A null title keeps the current text, while an empty string clears it.
        if (title != null) {
            header.pageHeaderText.text = title
        }
        // Only "BACK" changes the left icon. Any other value, including null, leaves the icon as
        // it is, so this code never hides an icon.
        if (leftIcon == "BACK") {
            header.pageHeaderIcon.visibility = View.VISIBLE
            header.pageHeaderIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.img_back))
        }
        // "CLOSE" and "HOME_NAV" both only make pageHeaderIcon3 visible, and its image is left
        // unchanged.
        if (rightIcon == "CLOSE" || rightIcon == "HOME_NAV") {
            header.pageHeaderIcon3.visibility = View.VISIBLE
        }
    }
}

/** Prints the page. */
internal class PrintRunnable(private val bridge: WebViewActivity.JsBridge) : Runnable {
    override fun run() {
        val activity = bridge.activity
        val webView = activity.findCachedViewById(R.id.webview) as WebView
        // The page title names the print job, with the package name used when there is no title.
        // The same name goes to the adapter.
        val name = webView.title ?: activity.packageName
        val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        // Null attributes leave the print settings to the system's print dialog.
        printManager.print(name, webView.createPrintDocumentAdapter(name), null)
    }
}

/** The header JSON the page sent goes to the store (HeaderReducer), and from there to the controller. */
internal class HeaderDataRunnable(bridge: WebViewActivity.JsBridge, private val headerJson: String) : Runnable {
    override fun run() {
        EventBus.getStore().dispatch(HeaderJsonEvent(headerJson))
    }
}

/** What the page may know of the device and the app. */
internal class DeviceAppInfoBuilder(private val bridge: WebViewActivity.JsBridge) : (JSONObject) -> Unit {
    /**
     * The object passed in is filled in place, and any of these keys it already holds are
     * overwritten.
     */
    override fun invoke(json: JSONObject) {
        val activity = bridge.activity
        json.put("platform", "Android")
        json.put("osVersion", Build.VERSION.RELEASE)
        json.put("deviceModel", Build.MODEL)
        json.put("appId", activity.packageName)
        json.put("appVersion", activity.packageManager.getPackageInfo(activity.packageName, 0).versionName)
        json.put("language", AppInfo.getLanguage())
        json.put("country", AppInfo.getCountry())
    }
}
