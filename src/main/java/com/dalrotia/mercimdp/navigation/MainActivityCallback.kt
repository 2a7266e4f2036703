/*
 * When invoked, removes the custom buttons listener from the MainActivity that hosts the holder's
 * owner.
 */
package com.dalrotia.mercimdp.navigation

import com.dalrotia.mercimdp.activities.MainActivity

internal class MainActivityCallback(private val holder: ProfileResponseRemover) : () -> Unit {
    override fun invoke() {
        (holder.owner.activity as MainActivity).registerCustomButtonsListener(null)
    }
}
