/*
 * Sets a fixed set of fields on every trip product whose `isFFLinked` value equals `linkedValue`,
 * in a trips JSON passed to `invoke`. Each array under every key of "newList" is scanned. With
 * `encrypt`, the result goes to `TripRepository.save`, and `LinkedTripSaveCallback` reports it
 * through `resultCallback`. Otherwise `callback` gets (true, json). Empty input or malformed JSON
 * reports (false, null).
 */
package app.trips

import timber.log.Timber
import org.json.JSONException
import org.json.JSONObject

internal class TripFilterAction (private val callback: DataActionCallback<String>, private val linkedValue: String, private val fields: Map<String, Any>, private val encrypt: Boolean) : (String?) -> Unit {
    override fun invoke (trips: String?) = filterTrips(trips)

    private fun filterTrips (trips: String?) {
        val rawTrips = trips
        if (rawTrips.isNullOrEmpty()) {
            Timber.e("No trips found in DB")
            callback(false, null)
        } else {
            try {
                val tripRootJson = JSONObject(rawTrips)
                val newListJson = tripRootJson.getJSONObject("newList")

                val transactionKeys = newListJson.keys()
                while (transactionKeys.hasNext()) {
                    val products = newListJson.getJSONArray(transactionKeys.next())
                    products?.let {
                        for (i in 0 until it.length()) {
                            // The match uses `equals` on the raw value. With `linkedValue` "true",
                            // {"isFFLinked":"true"} matches but boolean true does not; matched
                            // products get each entry of `fields`, replacing existing keys.
                            if ((it.get(i) as JSONObject).get("isFFLinked") == linkedValue) {
                                for (field in fields) {
                                    (it.get(i) as JSONObject).put(field.key, field.value)
                                }
                            }
                        }
                    }
                }

                // In this branch, `callback` is not called directly; reporting is left to
                // `LinkedTripSaveCallback`.
                if (encrypt) {
                    TripRepository.save(tripRootJson.toString(), LinkedTripSaveCallback(this, tripRootJson))
                } else {
                    callback(true, tripRootJson.toString())
                }
            } catch (e: JSONException) {
                Timber.e(e)
                callback(false, null)
            }
        }
    }

    /** LinkedTripSaveCallback reports the saved list to it. */
    internal val resultCallback: DataActionCallback<String>
        get() = callback
}
