/*
 * Hands a pull-to-refresh on the list to the presenter's reloadTripList.
 */
package app.trip.list

/** A pull on the list reloads the stored trips. */
internal class RefreshHandler(private val presenter: TripListPresenter) : () -> Unit {
    override fun invoke() {
        presenter.reloadTripList()
    }
}
