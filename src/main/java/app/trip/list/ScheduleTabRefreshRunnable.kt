/*
 * When run, redraws the trip list tabs through the presenter's list UI.
 */
package app.trip.list

/** The tab refresh left pending by refreshIfReady, run when the page resumes. */
internal class ScheduleTabRefreshRunnable(private val presenter: TripListPresenter) : Runnable {
    override fun run() {
        presenter.listFragment.getTripListUi().refreshTabs()
    }
}
