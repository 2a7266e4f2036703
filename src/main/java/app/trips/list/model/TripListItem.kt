package app.trips.list.model

/** One entry of a trip's menu: its localized title and the data its action needs. */
class TripListItem(val title: String, val data: Any? = null)
