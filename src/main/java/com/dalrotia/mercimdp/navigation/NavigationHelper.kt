/*
 * A @JvmStatic wrapper that lets Java call FragmentNavigator.openScreen as a plain static method,
 * passing the mask and marker through unchanged.
 */
package com.dalrotia.mercimdp.navigation

import android.os.Bundle
import app.core.common.data.model.button.CustomButton

/** Java's call of FragmentNavigator.onButtonClick with defaulted arguments. */
object NavigationHelper {
    @JvmStatic
    fun navigate(navigator: FragmentNavigator, button: CustomButton, properties: Map<String, Any?>?, trip: Bundle?, mask: Int, marker: Any?) =
        FragmentNavigator.openScreen(navigator, button, properties, trip, mask, marker)
}
