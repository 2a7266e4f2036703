/*
 * Connects a WebView screen to the rest of the app. It loads the requested page either directly or
 * through a form POST whose cookies it copies into the WebView. It turns page messages and back
 * presses into navigation events on the event bus. Between start and stop it subscribes to
 * HomeState, and each state updates the header, decides how back behaves, and on a CONF event
 * sends the stored trip list to ConfigSender. The activity is held only weakly, so each call into
 * it is skipped once that reference is cleared.
 */
package com.dalrotia.mdp.webview

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AssetUtils
import com.dalrotia.mdp.webview.helpers.CalendarHelper
import com.dalrotia.mdp.webview.helper.MessageParser
import core.common.app.config.ConfigSender
import com.travel.app.base.storage.DatabaseStore
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import app.core.network.AppConstants
import app.mobile.android.home.redux.actions.NavigateEvent
import core.common.app.feature.screen.actions.WebViewJsonAction
import core.common.app.feature.screen.states.HomeState
import core.config.calendar.CalendarPermissionHelper
import app.bus.EventBus
import app.bus.post
import app.bus.register
import app.bus.unregister
import org.rekotlin.StoreSubscriber as Subscriber
import app.logging.ErrorLogger
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import java.io.DataOutputStream
import java.lang.ref.WeakReference
import java.net.CookieHandler
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URL

class WebViewController(webViewActivity: WeakReference<WebViewActivity>) : Subscriber<HomeState> {

    private val webViewRef: WeakReference<WebViewActivity> = webViewActivity
    /**
     * Event name of the latest HomeState. "dxPopUp", in any case, makes back close the page's
     * popup instead of navigating.
     */
    private var currentEvent: String = ""
    /**
     * Set only by injectScript for types other than REFEX, DX and SSCI. It picks between
     * postPageEvent and the discard dialog when back is pressed.
     */
    private var notInbound: Boolean = false
    private var requestUrl: String = ""
    private var requestParams: String = ""
    /**
     * Becomes true after the first 200 response to the POST, so later shouldIntercept calls return
     * null and the POST is not repeated.
     */
    private var responseSent: Boolean = false
    private lateinit var context: Context

    private var cookieManager: CookieManager
    private var javaCookieManager: java.net.CookieManager
    private var cookieSyncManager: CookieSyncManager

    private var fromHome = false
    /**
     * Last trip list wrapped by storeTripData; onResponse sends it when a CONF state arrives.
     */
    private var tripArray: JSONArray? = null
    /** The stored boarding passes as last merged here: the next pass sent merges into these. */
    private val mergedPasses = Ref.ObjectRef<String?>()

    private var tripRefreshKey = "TRIP_REFRESH_TIME"
    /**
     * Written as true before every navigation home, whether from goHome or from back.
     */
    private val navigatedFromKey = "NAVIGATED_FROM_WEBVIEW"

    /**
     * Context has to be set first because CookieSyncManager.createInstance needs it. The java.net
     * manager becomes the process-wide default CookieHandler, and syncCookies later reads from its
     * store.
     */
    init {
        webViewRef.get()?.let { context = it }
        cookieSyncManager = CookieSyncManager.createInstance(context)
        cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        javaCookieManager = java.net.CookieManager()
        CookieHandler.setDefault(javaCookieManager)
    }

    fun getDefaultTitle(): String{
        return ""
    }

    /**
     * With WV_REQ_PARAMS present the page is POSTed, otherwise loaded by URL. "+" is escaped so
     * form decoding doesn't turn it into a space: "a=1+2" becomes "a=1%2B2". The same
     * requestParams is the body openConnection sends.
     */
    private fun loadRequest(bundle: Bundle) {
        requestUrl = bundle.getString("WV_REQ_URL") ?: ""
        if (bundle.containsKey("WV_REQ_PARAMS")) {
            val params = bundle.getString("WV_REQ_PARAMS") ?: ""
            requestParams = params.replace("+", "%2B")
            ErrorLogger.log(requestParams)
            webViewRef.get()?.postData(requestUrl, requestParams)
        } else {
            webViewRef.get()?.loadPage(requestUrl)
        }
    }

    /**
     * Only the first key is used. {"trips":[t1,t2]} gives key "trips", and tripArray becomes
     * [[t1,t2]], a one-element array wrapping the list. A refresh time is saved before the
     * database read hands everything to TripListCallback. An empty object stores nothing, and bad
     * JSON or a non-array value throws and is only logged.
     */
    fun storeTripData(tripData: String) {
        try {
            val jsonObject = JSONObject(tripData)
            val jsonArray = jsonObject.names()
            if (jsonArray != null && jsonArray.length() > 0) {
                val key = jsonArray.getString(0)
                val tripObject = jsonObject.getJSONArray(key)
                val array = JSONArray()
                array.put(tripObject)
                tripArray = array

                val prefs = AppPreferences.holder.get()
                prefs.edit { putLong(tripRefreshKey, System.currentTimeMillis()) }

                DatabaseStore.store.read("DB_TRIPLIST", TripListCallback(array, tripObject, key, this, tripData))
            }
        } catch (ex: Exception) {
            ErrorLogger.logError(ex.toString())
        }
    }

    /**
     * REFEX and DX both get dx.js. Other types inject nothing and only set notInbound by comparing
     * the app's package name with a fixed one.
     */
    fun injectScript(type: String) {
        webViewRef.get()?.let {
            when (type) {
                "REFEX", "DX" -> {
                    it.evaluateJs(AssetUtils.read(it, "dx.js"))
                }
                "SSCI" -> {
                    it.evaluateJs(AssetUtils.read(it, "ssci.js"))
                }
                else -> {
                    notInbound = it.packageName != "jp.co.jal.inbound"
                }
            }
        }
    }

    fun postJson(jsonString: String) {
        EventBus.get().post(WebViewJsonAction(jsonString))
    }

    fun registerBus() {
        EventBus.get().register(this, WebViewStateSelector)
    }

    fun unregisterBus() {
        EventBus.get().unregister(this)
    }

    @Suppress("UNCHECKED_CAST")
    fun refreshProfile() {
        // The cast only changes the generic type argument, which is erased at runtime, so it
        // cannot fail here.
        EventBus.get().post(NavigateEvent(WebViewActivity::class.java.simpleName, "PROFILE_REFRESH", webViewRef as WeakReference<AppCompatActivity>, null))
    }

    @Suppress("UNCHECKED_CAST")
    fun goHome() {
        val prefs = AppPreferences.holder.get()
        prefs.edit { putBoolean(navigatedFromKey, true) }
        EventBus.get().post(NavigateEvent(WebViewActivity::class.java.simpleName, "HOME", webViewRef as WeakReference<AppCompatActivity>))
    }

    /**
     * A null state is ignored. currentEvent is assigned before showRatingPopup reads it, and
     * fromHome is refreshed for the next back press.
     */
    fun onResponse(response: HomeState?) {
        response?.let {
            currentEvent = it.getEvent().toString()
            webViewRef.get()?.showRatingPopup(currentEvent)
            fromHome = it.isFromHome()
            webViewRef.get()?.updateHeader(it.getTitle(), it.getSubtitle(), it.getIcon())
            if (currentEvent == "CONF" && tripArray != null) {
                sendConfig(tripArray as JSONArray)
            }
        }
    }

    /**
     * WebView session cookies are cleared first. Then each cookie from the java.net store is
     * written for this URL with its domain and path appended, such as "SID=abc;
     * domain=.example.com; path=/". From API 21 flush persists them, and before that
     * CookieSyncManager does.
     */
    private fun syncCookies(url: URL) {
        cookieManager.removeSessionCookie()
        val cookieStore = javaCookieManager.cookieStore
        val cookies = cookieStore.cookies
        cookies.forEach { cookie: HttpCookie ->
            val cookieStr = StringBuilder(cookie.toString())
                .append("; domain=").append(cookie.domain)
                .append("; path=").append(cookie.path).toString()
            cookieManager.setCookie(url.toString(), cookieStr)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush()
        } else {
            cookieSyncManager.sync()
        }
    }

    /**
     * The title is applied before the request is issued.
     */
    fun onBundle(bundle: Bundle) {
        ErrorLogger.log(bundle.toString())
        if (bundle.containsKey("WV_TITLE")) {
            webViewRef.get()?.updateHeader(bundle.getString("WV_TITLE") ?: "")
        }
        loadRequest(bundle)
    }

    /**
     * Checked in order: the popup close, then returning home when the state came from home, then
     * notInbound choosing a page event or the discard dialog.
     */
    @Suppress("UNCHECKED_CAST")
    fun onBackPressed() {
        if (currentEvent.equals("dxPopUp", ignoreCase = true)) {
            webViewRef.get()?.loadPage("javascript:nativeAppCommunication.onCloseClicked()")
        } else {
            if (fromHome) {
                val prefs = AppPreferences.holder.get()
                prefs.edit { putBoolean(navigatedFromKey, true) }
                EventBus.get().post(NavigateEvent(WebViewActivity::class.java.simpleName, "HOME", webViewRef as WeakReference<AppCompatActivity>))
            } else {
                if (notInbound) {
                    webViewRef.get()?.postPageEvent()
                } else {
                    webViewRef.get()?.buildDiscardDialog()
                }
            }
        }
    }

    /**
     * The first call POSTs requestParams to requestUrl itself and serves the reply as HTML.
     * Cookies are stored and synced before returning, so the WebView has them for later requests.
     * A non-200 reply returns null without setting responseSent, so the next call tries again.
     */
    fun shouldIntercept(): WebResourceResponse? {
        if (responseSent) {
            return null
        }
        val url = URL(requestUrl)
        val conn = openConnection(url)

        if (conn != null) {
            storeResponseCookies(conn, url)
            syncCookies(url)
            // The charset of the Content-Type header, or null when it names none.
            return WebResourceResponse("text/html", conn.contentType?.substringAfter("charset=", "")?.substringBefore(';')?.trim()?.ifEmpty { null }, conn.inputStream)
        }
        return null
    }

    /**
     * Returns true when the back press was used to close the popup, false when the caller should
     * handle it.
     */
    fun handleDxPopUp(): Boolean {
        if (currentEvent.equals("dxPopUp", ignoreCase = true)) {
            webViewRef.get()?.loadPage("javascript:nativeAppCommunication.onCloseClicked()")
            return true
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    fun dispatchRequest(data: String) {
        val postData = MessageParser.parse(data)
        val event = postData.first
        val params = postData.second
        EventBus.get().post(NavigateEvent(WebViewActivity::class.java.simpleName, event, webViewRef as WeakReference<AppCompatActivity>, params))
    }

    /**
     * Each Set-Cookie header is parsed, and only the first cookie from each is added, keyed to
     * this URL.
     */
    private fun storeResponseCookies(conn: HttpURLConnection, url: URL) {
        val headerFields = conn.headerFields
        val cookiesHeader = headerFields["Set-Cookie"]
        cookiesHeader?.forEach { cookie ->
            javaCookieManager.cookieStore.add(url.toURI(), HttpCookie.parse(cookie)[0])
        }
    }

    /**
     * Writing the body and reading responseCode blocks until the server answers, so this must not
     * run on the main thread. The token header is sent only when it is non-empty. On 200 the
     * connection stays open and the caller owns its input stream; any other code disconnects and
     * returns null.
     */
    private fun openConnection(url: URL): HttpURLConnection? {
        var conn: HttpURLConnection? = null
        with(url.openConnection() as HttpURLConnection) {
            doInput = true
            doOutput = true
            useCaches = false
            requestMethod = "POST"
            setRequestProperty("content-type", "application/x-www-form-urlencoded")
            setRequestProperty("CHANNEL", "MRCVA")
            val token = AppConstants.getToken()
            if (!TextUtils.isEmpty(token)) {
                setRequestProperty("X-D-Token", token)
            }
            val ds = DataOutputStream(this.outputStream)
            ds.writeBytes(requestParams)
            ds.flush()
            ds.close()
            if (responseCode != 200) {
                disconnect()
                return null
            }
            this@WebViewController.responseSent = true
            conn = this
        }
        return conn
    }

    /**
     * The same Ref is passed on every call, so whatever the callback stores in it is what the next
     * pass merges into.
     */
    fun storeBoardingPass(mbpData: String) {
        DatabaseStore.store.read("DB_SSCI_BOARDINGPASS", BoardingPassCallback(mergedPasses, mbpData))
    }

    /**
     * Nothing happens when allow_access_calendar is false (it defaults to true). Without calendar
     * permission addTrip gets the activity; with it the trip is saved and the dialog shown. The
     * context parameter shadows the field.
     */
    fun addToCalendar(tripData: String, context: Context) {
        val act = webViewRef.get()
        act?.let {
            if (AppPreferences.holder.get().getBoolean("allow_access_calendar", true)) {
                if (!CalendarPermissionHelper.hasPermission(context)) {
                    CalendarHelper.addTrip(tripData, context, it)
                } else {
                    CalendarHelper.saveTrip(tripData)
                    CalendarHelper.showCalendarDialog(it)
                }
            }
        }
    }

    /**
     * Below API 21 this does nothing.
     */
    fun allowThirdPartyCookies(webView: WebView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true)
        }
    }

    private fun sendConfig(array: JSONArray) {
        ConfigSender.sender.send(array)
    }

    /**
     * Called by the bus subscription set up in registerBus.
     */
    override fun newState(state: HomeState) = onResponse(state)

    // The names WebViewActivity calls.
    fun attachWebView(webView: WebView) = allowThirdPartyCookies(webView)

    fun handleBackPressed(): Boolean = handleDxPopUp()

    fun handleExtras(bundle: Bundle) = onBundle(bundle)

    fun start() = registerBus()

    fun stop() = unregisterBus()

    fun navigateTo(data: String) = dispatchRequest(data)

    fun navigateToHome() = goHome()

    fun sendMbpData(mbpData: String) = storeBoardingPass(mbpData)

    fun saveTripData(tripData: String) = storeTripData(tripData)

    fun handleTripData(tripData: String, context: Context) = addToCalendar(tripData, context)

    fun updateProfile() = refreshProfile()

    /** The logged-in user's stored profile (DB_USERPROFILES_RESPONSE), "" when there is none. */
    fun getProfileData(): String = DatabaseStore.getNow("DB_USERPROFILES_RESPONSE") ?: ""

    fun getActivity(): WebViewActivity? = webViewRef.get()
}
