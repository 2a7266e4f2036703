/*
 * Gives a child tab the parent page's list UI, whose listeners the tab reuses.
 */
package app.trip.list.contract

/** The page hosting the Upcoming tab, as its presenter reaches it. */
interface UpcomingTripInterface {
    fun getUpcomingTripUi(): TripListUi
}
