/*
 * Handles the add-trip confirm click: only when addTripScreen accepts the input does it save the
 * last name under "ADD_TRIP_LAST_NAME". Then, if the dialog reference still holds a fragment, it
 * passes the trip source and trimmed reference and last name to onAddTripClicked and dismisses it.
 */
package app.triplist.addtrip

import android.view.View
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import app.triplist.addtrip.ui.AddTripDialogFragment
import app.triplist.addtrip.views.AddTripDialogBinding

internal class AddTripClickListener(private val binding: AddTripDialogBinding, private val addTripScreen: AddTripScreen): View.OnClickListener {

    override fun onClick(view: View?) {
        if (addTripScreen.isInputValid()) {
            // The saved name is untrimmed and comes from binding, not from the fragment's own
            // input; it is stored even if the fragment is gone.
            AppPreferences.getPreferences().edit().putString(
                "ADD_TRIP_LAST_NAME",
                binding.lastNameInput.textInputEditText.text.toString()
            ).apply()

            val addTripDialogFragment = addTripScreen.dialogReference.get()

            addTripDialogFragment?.let { validatedFragment ->
                (validatedFragment as AddTripDialogFragment).also {
                    it
                        .onAddTripClicked(
                            addTripScreen.tripSource,
                            it.addTripRefInput.textInputEditText.text.toString().trim(),
                            it.addTripLastNameInput.textInputEditText.text.toString().trim()
                        )
                    it.dismiss()
                }
            }
        }
    }
}
