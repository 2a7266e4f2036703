/*
 * Shows a snackbar that takes the user to this app's page in the system settings.
 */
package common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {
    /**
     * A long snackbar whose action opens this app's page in the system settings, where a denied
     * permission can be granted.
     */
    @JvmStatic
    fun showWithAction(view: View, context: Context, message: String, action: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            .setAction(action) {
                // A package URI with this app's package name opens its own details screen;
                // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
                // activity.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            .show()
    }
}
