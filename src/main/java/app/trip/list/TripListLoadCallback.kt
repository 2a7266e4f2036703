/*
 * Passes the raw stored trip list text, which may be null, unchanged to the presenter's
 * onTripListChanged.
 */
package app.trip.list

/** Hands the stored trip list (DB_TRIPLIST) to the presenter. */
internal class TripListLoadCallback(private val presenter: TripListPresenter) : (String?) -> Unit {
    override fun invoke(storedTripList: String?) {
        presenter.onTripListChanged(storedTripList)
    }
}
