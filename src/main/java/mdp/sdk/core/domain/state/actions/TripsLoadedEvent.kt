package mdp.sdk.core.domain.state.actions

import app.model.data.trip.Trip
import org.rekotlin.Action

/** The trip list was read or refreshed. */
class TripsLoadedEvent(val trips: ArrayList<Trip>) : Action
