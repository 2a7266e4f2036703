package core.app.common.popup.rating

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dalrotia.mdp.uikit.R
import core.app.common.navigation.ui.dialog.DialogCallbacks

/**
 * Asks the user to rate the app. "Rate" opens the app's store page; both answers and the
 * dismissal are reported to the callbacks with the tag "rating_popup".
 */
class RatingPopup : DialogFragment() {

    private var callbacks: DialogCallbacks? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.uikit_rating_title)
            .setMessage(R.string.uikit_rating_message)
            .setPositiveButton(R.string.uikit_rating_rate) { _, _ ->
                openStorePage()
                callbacks?.onPositiveClick(TAG)
            }
            .setNegativeButton(R.string.uikit_rating_later) { _, _ -> callbacks?.onNegativeClick(TAG) }
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callbacks?.onDismiss()
    }

    fun display(manager: FragmentManager) {
        show(manager, TAG)
    }

    private fun openStorePage() {
        val packageName = requireContext().packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    companion object {
        private const val TAG = "rating_popup"

        fun newInstance(callbacks: DialogCallbacks): RatingPopup {
            val popup = RatingPopup()
            popup.callbacks = callbacks
            return popup
        }
    }
}
