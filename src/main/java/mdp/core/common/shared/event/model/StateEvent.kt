package mdp.core.common.shared.event.model

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

/**
 * The navigation slice of AppState: FilterReducer copies it from each NavigateEvent and
 * NavigationEventHandler opens [action] with [activityReference] and [bundle].
 */
data class StateEvent(
    val source: String?,
    val action: String?,
    val activityReference: WeakReference<AppCompatActivity>?,
    val bundle: Bundle?
)
