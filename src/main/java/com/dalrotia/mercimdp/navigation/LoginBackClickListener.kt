/*
 * Bound to one navigator. Each click ignores its view, reads the navigator's activity through the
 * package's activity extension, and sends it a back press.
 */
package com.dalrotia.mercimdp.navigation

import android.view.View
import com.dalrotia.mercimdp.activities.MainActivity

/** The login page's back icon: back to the previous screen. */
internal class LoginBackClickListener(private val page: FragmentNavigator) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The cast throws if the navigator's activity is not a MainActivity.
        val activity = page.activity as MainActivity
        activity.onBackPressed()
    }
}
