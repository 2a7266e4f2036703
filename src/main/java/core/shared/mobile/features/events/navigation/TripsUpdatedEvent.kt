package core.shared.mobile.features.events.navigation

import app.core.common.data.model.button.CustomButton
import org.rekotlin.Action

/** The trips shown as bottom-bar tabs changed. */
class TripsUpdatedEvent(val trips: List<CustomButton>) : Action
