/*
 * Matches boarding passes to a trip by booking reference and flight. It also lists the destination
 * codes still lacking an image, checked against the set of fetched codes in preferences.
 */
package app.trips.filters

import app.model.data.trip.Trip
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import redux.models.boardingpass.BoardingPass
import redux.models.boardingpass.TripBoardingPass

/** Picks, for one trip, its boarding passes and the destination images still to be fetched. */
object TripImageFilter {
    /** The prefs set of the destination codes whose image is fetched already. */
    const val FETCHED_IMAGES = "DESTINATION_IMAGES"

    /**
     * The passes of the trip's booking whose flight is one of the trip's segments, each with the
     * segment's airline code and the trip's flight numbers.
     */
    @JvmStatic
    fun filterBoardingPasses(trip: Trip, boardingPasses: ArrayList<out BoardingPass?>): ArrayList<TripBoardingPass> {
        // Flights are compared as airline code followed by flight number, so a pass's flightNumber
        // matches only when it carries that prefix.
        val flights = trip.segments().map { it.airlineCode + it.flightNumber }
        val result = ArrayList<TripBoardingPass>()
        for (pass in boardingPasses) {
            if (pass != null && pass.pnr.equals(trip.recordLocator(), ignoreCase = true) && pass.flightNumber in flights) {
                // indexOf finds the first segment with that flight, so a repeated flight takes the
                // first segment's airline code.
                val segment = trip.segments()[flights.indexOf(pass.flightNumber)]
                // Every matched pass carries the trip's full flight list joined with commas, e.g.
                // XY1,XY2.
                result.add(TripBoardingPass.from(pass, segment.airlineCode, flights.joinToString(",")))
            }
        }
        return result
    }

    /** The destination codes of the trips whose image has not been fetched, each once. */
    @JvmStatic
    fun getMissingImages(trips: List<Trip>): ArrayList<String> {
        // An absent preference counts as nothing fetched yet.
        val fetched = AppPreferences.getPreferences().getStringSet(FETCHED_IMAGES, emptySet())!!
        // Trips without a destination code are skipped, and duplicates collapse in first-seen
        // order. Codes AAA, BBB, AAA with BBB already fetched give [AAA].
        return ArrayList(trips.mapNotNull { it.destinationCode }.filter { it !in fetched }.distinct())
    }
}

/** The boarding passes of this trip, as TripImageFilter.filterBoardingPasses gives them. */
fun Trip.getTripBoardingPasses(boardingPasses: ArrayList<out BoardingPass?>): ArrayList<TripBoardingPass> =
    TripImageFilter.filterBoardingPasses(this, boardingPasses)
