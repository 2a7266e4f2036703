/*
 * TripCardAdapter sends taps here, passing each popup entry's index in its item list as the
 * position.
 */
package app.trips.list.view

import android.view.View

/** A tap on entry [position] of a trip's menu, shown from [view]. */
interface MenuItemClickListener {
    fun onMenuItemClick(view: View, position: Int)
}
