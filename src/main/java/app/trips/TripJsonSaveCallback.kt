/*
 * After the write, reports success and the saved JSON text to the callback in the action's field
 * update.
 */
package app.trips

import org.json.JSONObject

/** Reports the list TripUpdateAction saved. */
internal class TripJsonSaveCallback(private val owner: TripUpdateAction, private val tripRootJson: JSONObject) : (Long?) -> Unit {
    override fun invoke(row: Long?) {
        owner.fieldUpdate.callback(true, tripRootJson.toString())
    }
}
