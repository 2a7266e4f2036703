/*
 * After the save, reports success and the saved JSON through TripFilterAction's resultCallback.
 * The row value is not passed on.
 */
package app.trips

import org.json.JSONObject

/** Reports the list TripFilterAction saved. */
internal class LinkedTripSaveCallback(private val owner: TripFilterAction, private val tripRootJson: JSONObject) : (Long?) -> Unit {
    override fun invoke(row: Long?) {
        owner.resultCallback(true, tripRootJson.toString())
    }
}
