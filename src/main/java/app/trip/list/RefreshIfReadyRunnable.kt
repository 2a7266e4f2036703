/*
 * When run, asks the presenter's list UI to redraw the trip tabs.
 */
package app.trip.list

/** Redraws the tabs once the first trip list is loaded. */
internal class RefreshIfReadyRunnable(private val presenter: TripListPresenter) : Runnable {
    override fun run() {
        presenter.listFragment.getTripListUi().refreshTabs()
    }
}
