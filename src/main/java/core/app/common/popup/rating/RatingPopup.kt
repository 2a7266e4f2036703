/*
 * Builds the rating prompt as an AlertDialog inside a DialogFragment. Each button first dispatches
 * a NavigateEvent to the EventBus store, holding the activity weakly, and then tells the
 * callbacks. Any dismissal, a button tap included, ends in onDismiss.
 */
package core.app.common.popup.rating

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.bus.EventBus
import app.mobile.android.home.redux.actions.NavigateEvent
import com.dalrotia.mdp.uikit.R
import core.app.common.navigation.ui.dialog.DialogCallbacks
import java.lang.ref.WeakReference

/**
 * Asks the user to rate the app. "Rate" and "Later" dispatch POSITIVE_RATING and NEGATIVE_RATING
 * with the activity (NavigationEventHandler opens the store link or the web redirect); both
 * answers and the dismissal are reported to the callbacks with the tag "rating_popup".
 */
class RatingPopup : DialogFragment() {

    private var callbacks: DialogCallbacks? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.uikit_rating_title)
            .setMessage(R.string.uikit_rating_message)
            .setPositiveButton(R.string.uikit_rating_rate) { _, _ ->
                rate("POSITIVE_RATING")
                // The dispatch comes before the callback, so the navigation event has gone out
                // even if the callback replaces or dismisses the popup.
                callbacks?.onPositiveClick(TAG)
            }
            .setNegativeButton(R.string.uikit_rating_later) { _, _ ->
                rate("NEGATIVE_RATING")
                callbacks?.onNegativeClick(TAG)
            }
            .create()

    /**
     * This also runs after either button, since AlertDialog buttons dismiss the dialog, so a host
     * gets a click callback followed by onDismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callbacks?.onDismiss()
    }

    fun display(manager: FragmentManager) {
        show(manager, TAG)
    }

    private fun rate(action: String) {
        // requireActivity throws if the popup is no longer attached, and the cast requires an
        // AppCompatActivity host; the WeakReference keeps the event from holding that activity
        // alive.
        EventBus.getStore().dispatch(NavigateEvent(TAG, action, WeakReference(requireActivity() as AppCompatActivity)))
    }

    companion object {
        /**
         * One tag serves as the fragment tag for show, the tag passed to the callbacks and the
         * first argument of the event.
         */
        private const val TAG = "rating_popup"

        fun newInstance(callbacks: DialogCallbacks): RatingPopup {
            val popup = RatingPopup()
            popup.callbacks = callbacks
            return popup
        }
    }
}
