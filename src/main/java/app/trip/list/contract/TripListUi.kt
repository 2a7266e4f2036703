/*
 * Defines the list UI that the presenters call into: lifecycle hooks, the loading state, listener
 * setters whose values are read back through the matching properties, the tab redraw, and
 * navigation. navigate takes the source screen, the target action, a weak activity reference and
 * the bundle of arguments.
 */
package app.trip.list.contract

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.model.data.trip.Trip
import java.lang.ref.WeakReference

/** The trip lists of the My trips page, as the presenters drive them. */
interface TripListUi {
    fun onStart()
    fun onResume()
    fun showLoading()
    fun hideLoading()
    fun setItemClickListener(listener: (Trip) -> Unit)
    fun setRefreshListener(listener: () -> Unit)
    fun setEmptyStateListener(listener: View.OnClickListener)
    /** What a tap on a trip card does (set by setItemClickListener). */
    val itemClickListener: ((Trip) -> Unit)?
    /** What a tap on the empty list does (set by setEmptyStateListener). */
    val emptyStateListener: View.OnClickListener?
    /** Redraws the trip tabs from the stored list. */
    fun refreshTabs()
    fun navigate(source: String, action: String, activityReference: WeakReference<AppCompatActivity>, bundle: Bundle)
}
