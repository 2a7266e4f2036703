/*
 * A closed set of actions, so handleAction's when covers every case without an else branch.
 */
package app.trips.list.model

/** What a trip's menu asks for besides refresh and delete. */
sealed class TripAction {
    object Details : TripAction()
    object CheckIn : TripAction()
    /** (airline code, flight number, departure time) of the flight asked about. */
    class FlightStatus(val flight: Triple<String, String, Long>) : TripAction()
}
