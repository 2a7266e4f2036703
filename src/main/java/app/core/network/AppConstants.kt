/*
 * Sends HTTP requests described as maps and reports the results back on the main thread. send
 * reads the tag and runs open on a pooled thread, which builds and writes the request. It then
 * reads the reply body and posts onSuccess or onError to the main looper, together with the tag
 * and the request map. The version and the base parameters are shared state read by other callers.
 */
package app.core.network

import android.os.Handler
import android.os.Looper
import app.common.config.ConfigStore
import core.app.common.base.network.security.DistilTokenStore
import org.json.JSONObject
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * The request keys and the one request manager. A request is a map of RequestKey to value: TYPE
 * ("FORM" or "JSON"), METHOD ("GET" or "POST"), URL, POST_PARAM (a map, sent form-encoded, or in
 * the query of a GET), JSON_PARAM (a JSONObject, sent as the body) and REQ_TAG.
 */
object AppConstants {

    enum class RequestKey { TYPE, METHOD, URL, POST_PARAM, JSON_PARAM, REQ_TAG }

    object RequestManager {
        /**
         * A cached pool starts threads as needed, so requests run in parallel and their replies
         * may arrive in any order.
         */
        private val executor = Executors.newCachedThreadPool()
        /**
         * Empty until setVersion is called.
         */
        private var version = ""

        @JvmStatic fun setVersion(version: String) {
            this.version = version
        }

        @JvmStatic fun getAppVersion(): String = version

        /** The base parameters every request of the site carries (SITE, LANGUAGE, ...). */
        @JvmStatic fun getParameters(): Map<String, String> = ConfigStore.getBaseParams()

        @JvmStatic fun serverConfig(): Map<String, String> = getParameters()

        @JvmStatic fun getConfig(): Map<String, String> = getParameters()

        /**
         * Sends the request on a background thread; callback.onSuccess gets the body of a 2xx
         * reply, onError the body of any other reply or the failure's message.
         */
        @JvmStatic fun send(request: Map<RequestKey, Any>, callback: NetworkCallback) {
            // A request without REQ_TAG reports the tag "".
            val tag = request[RequestKey.REQ_TAG]?.toString() ?: ""
            executor.execute {
                try {
                    val connection = open(request)
                    val code = connection.responseCode
                    // errorStream can be null when the reply has no body, which ends up as an
                    // empty string.
                    val stream: InputStream? = if (code in 200..299) connection.inputStream else connection.errorStream
                    val body = stream?.use { String(it.readBytes(), Charsets.UTF_8) } ?: ""
                    connection.disconnect()
                    Handler(Looper.getMainLooper()).post {
                        if (code in 200..299) callback.onSuccess(tag, body, request) else callback.onError(tag, body, request)
                    }
                } catch (e: Exception) {
                    Handler(Looper.getMainLooper()).post { callback.onError(tag, e.toString(), request) }
                }
            }
        }

        @JvmStatic fun request(request: Map<RequestKey, Any>, callback: NetworkCallback) = send(request, callback)

        @JvmStatic fun execute(request: Map<RequestKey, Any>, callback: NetworkCallback) = send(request, callback)

        private fun open(request: Map<RequestKey, Any>): HttpURLConnection {
            val method = request[RequestKey.METHOD]?.toString() ?: "GET"
            val json = request[RequestKey.TYPE] == "JSON"
            // The form text URL-encodes each key and value and joins the pairs with "&", a null
            // value counting as empty: {a=1, b="x y"} gives "a=1&b=x+y".
            val form = (request[RequestKey.POST_PARAM] as Map<*, *>?)?.entries?.joinToString("&") {
                URLEncoder.encode(it.key.toString(), "UTF-8") + "=" + URLEncoder.encode(it.value?.toString() ?: "", "UTF-8")
            }
            var url = request[RequestKey.URL].toString()
            // A GET carries the form in its query. A URL already holding "?x=1" gets "&a=1&b=x+y"
            // appended.
            if (method == "GET" && !form.isNullOrEmpty()) {
                url += (if (url.contains("?")) "&" else "?") + form
            }
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = method
            // 15 seconds to connect, 30 to read.
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            if (json) connection.setRequestProperty("Accept", "application/json")
            // A JSON request without JSON_PARAM, and a form request without POST_PARAM, send no
            // body.
            val body = when {
                method == "GET" -> null
                json -> (request[RequestKey.JSON_PARAM] as JSONObject?)?.toString()
                else -> form
            }
            if (body != null) {
                // Content-Type is set before the output stream is opened, because opening it
                // connects and headers can no longer change.
                connection.doOutput = true
                connection.setRequestProperty("Content-Type",
                        if (json) "application/json; charset=utf-8" else "application/x-www-form-urlencoded; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            return connection
        }
    }

    /**
     * Both fields point at the same RequestManager object, giving Java callers field access.
     */
    @JvmField val requestManager = RequestManager

    @JvmField val requestClient = RequestManager

    /** The Distil token the web view sends with its requests. */
    @JvmStatic fun getToken(): String? = DistilTokenStore.getToken()
}
