/*
 * Receives each request's outcome from RequestManager.send, with its tag and the request that
 * produced it.
 */
package app.core.network

/** The answer to a request sent through AppConstants.RequestManager, given on the main thread. */
interface NetworkCallback {
    fun onSuccess(reqTag: String, data: String, originalRequest: Map<AppConstants.RequestKey, Any>)

    fun onError(reqTag: String, error: String, originalRequest: Map<AppConstants.RequestKey, Any>)
}
