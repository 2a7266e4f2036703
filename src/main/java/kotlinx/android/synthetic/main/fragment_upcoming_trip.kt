// Stand-in for the synthetic view properties of fragment_upcoming_trip (the Kotlin Android
// Extensions plugin is not on the build): each looks its view up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_upcoming_trip

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.trips.R
import com.dalrotia.mdp.uiKitCommon.emptyview.EmptyView

/**
 * Each getter repeats the lookup on every access. requireView throws before the fragment has a
 * view or after that view is destroyed, and !! throws when the layout lacks the id.
 */
val Fragment.upcomingTripContainerView: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.upcomingTripContainerView)!!
val Fragment.upcoming_trip_empty_view: EmptyView get() = requireView().findViewById<EmptyView>(R.id.upcoming_trip_empty_view)!!
/**
 * Typed as plain View, so list-specific methods need a cast.
 */
val Fragment.upcomingTripList: View get() = requireView().findViewById<View>(R.id.upcomingTripList)!!
