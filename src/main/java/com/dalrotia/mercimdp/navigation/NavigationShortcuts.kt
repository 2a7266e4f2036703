/*
 * Only forwards calls. The activity property goes to FragmentNavigator.getActivity, and both link
 * helpers go to NavigationUtilsKt. All are internal, so they are visible only inside this module.
 */
package com.dalrotia.mercimdp.navigation

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/** The navigator's activity, for the listeners of this package. */
internal val FragmentNavigator.activity: AppCompatActivity
    get() = FragmentNavigator.getActivity(this)

/** NavigationUtilsKt's helpers under the names the Kotlin code of this package calls. */
internal fun launchCustomTabs(activity: AppCompatActivity, url: String) = NavigationUtilsKt.launchCustomTabs(activity, url)

internal fun openStoreLink(applicationContext: Context) = NavigationUtilsKt.openStoreLink(applicationContext)
