/*
 * Forwards each request to ConfigStore.fetch by key and appends the caller's args to the answer,
 * so a callback can tell which request it answers.
 */
package app.search.api

import app.common.config.ConfigStore

/**
 * The airport and route lookups of the search page ("airportRoutesMap", "airportList"), asked of
 * the backend by key. A callback gets the answer's body at 0 and the request's own arguments at 1.
 */
class RouteRestrictionApi {
    fun getClient(): Client = Client()

    fun service(): Client = getClient()

    class Client {
        fun request(key: String, callback: (ArrayList<Any?>) -> Unit, args: ArrayList<Any?>) {
            ConfigStore.fetch(key) { result ->
                val answer = ArrayList<Any?>(result)
                answer.add(args)
                callback(answer)
            }
        }

        fun fetchRoutes(key: String, callback: (ArrayList<Any?>) -> Unit, args: ArrayList<Any?>) = request(key, callback, args)
    }
}
