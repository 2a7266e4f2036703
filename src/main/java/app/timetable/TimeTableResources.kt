package app.timetable

/**
 * What the timetable page starts from: the airports shown at first (code and name), the day
 * offsets of the default dates (departure from today, return from the departure), the airport
 * list and route restrictions as the backend gives them (JSON texts), whether the restrictions
 * decide the airports offered, the key the list came under, and the airport chosen.
 */
class TimeTableResources(
    val departureAirportCode: String,
    val departureAirportName: String,
    val arrivalAirportCode: String,
    val arrivalAirportName: String,
    val departureDayOffset: Int,
    val returnDayOffset: Int,
    val airportList: String,
    val routeRestrictionList: String,
    val isRouteRestrictionsEnabled: Boolean,
    val airportListKey: String,
    val selectedAirportCode: String
)
