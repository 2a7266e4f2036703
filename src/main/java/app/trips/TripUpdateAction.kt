/*
 * Sets every entry of `repository.fields` on each trip in the "newList" array named by
 * `repository.listKey`, with no filtering. With `encrypt`, the JSON is saved through
 * `TripRepository`, and `TripJsonSaveCallback` reports via `fieldUpdate`; otherwise the callback
 * gets (true, json) at once.
 */
package app.trips

import timber.log.Timber
import org.json.JSONException
import org.json.JSONObject

internal class TripUpdateAction (private val repository: TripFieldUpdate, private val tripJson: String) : () -> Unit {
    override fun invoke () {
        try {
            val tripRootJson = JSONObject(tripJson)
            val newListJson = tripRootJson.getJSONObject("newList")
            // A missing "newList" object or list key throws `JSONException`, which is reported as
            // (false, null).
            val tripList = newListJson.getJSONArray(repository.listKey)

            for (i in 0 until tripList.length()) {
                for (field in repository.fields) {
                    (tripList.get(i) as JSONObject).put(field.key, field.value)
                }
            }

            if (repository.encrypt) {
                TripRepository.save(tripRootJson.toString(), TripJsonSaveCallback(this, tripRootJson))
            } else {
                repository.callback(true, tripRootJson.toString())
            }

        } catch (e: JSONException) {
            Timber.e(e)
            repository.callback(false, null)
        }
    }

    /** TripJsonSaveCallback reports the saved list through it. */
    internal val fieldUpdate: TripFieldUpdate
        get() = repository
}
