/*
 * Holds the navigator it serves. Each click, whatever the view, fetches that navigator's activity
 * and calls onBackPressed, just as LoginBackClickListener does.
 */
package com.dalrotia.mercimdp.navigation

import android.view.View
import com.dalrotia.mercimdp.activities.MainActivity

/** The login page's "continue as guest": back to the screen that asked for the login. */
internal class ContinueAsGuestClickListener(private val page: FragmentNavigator) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The cast throws if the navigator's activity is not a MainActivity.
        val activity = page.activity as MainActivity
        activity.onBackPressed()
    }
}
