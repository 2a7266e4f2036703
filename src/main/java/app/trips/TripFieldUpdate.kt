package app.trips

/** What TripUpdateAction changes: the fields of the booking listKey, and where the result goes. */
internal class TripFieldUpdate(val listKey: String,
                               val fields: Map<String, Any>,
                               val encrypt: Boolean,
                               val callback: DataActionCallback<String>)
