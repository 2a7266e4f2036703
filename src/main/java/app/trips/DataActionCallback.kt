package app.trips

/** The outcome of a trip-list change: whether it worked, and the stored list after it. */
typealias DataActionCallback<T> = (Boolean, T?) -> Unit
