/*
 * Handles a profile click. A logged-in user gets MainActivity's profile screen titled with the
 * localized label; anyone else is sent by the navigator to LOGIN, animated, added to the back
 * stack and with source HOME.
 */
package com.dalrotia.mercimdp.navigation

import android.view.View
import com.dalrotia.mercimdp.activities.MainActivity
import app.base.config.LocalizedStrings
import com.dalrotia.mdp.shared.info.AppInfo
import app.core.common.data.model.button.CustomButton as Destination

internal class ProfileClickListener(private val page: FragmentNavigator) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppInfo.isLoggedIn()) {
            val activity = page.activity as MainActivity
            activity.openProfile(LocalizedStrings.ConfigStore.getLabel("tx_merci_dl_myProfile"))
        } else {
            page.navigate(Destination(destination = "LOGIN"), hashMapOf("ANIMATE_TRANSACTION" to true, "ADD_TO_BACKSTACK" to true, "SOURCE" to "HOME"))
        }
    }
}
