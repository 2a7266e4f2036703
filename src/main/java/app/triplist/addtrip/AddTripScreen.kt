package app.triplist.addtrip

import androidx.fragment.app.DialogFragment
import app.common.config.ConfigStore
import app.trip.recloc.getRecLocConfig
import app.trip.recloc.isValidRecLoc
import app.triplist.addtrip.views.AddTripDialogBinding
import java.lang.ref.WeakReference

/**
 * The add-trip form's rules: the booking reference must have one of the site's lengths
 * (config recLocLength, e.g. "6|8") and the last name must be given. Each failing field shows its
 * error.
 */
class AddTripScreen(private val binding: AddTripDialogBinding,
                    val dialogReference: WeakReference<DialogFragment?>,
                    val tripSource: String) {

    fun isInputValid(): Boolean {
        val recLocConfig = ConfigStore.getValue("recLocLength").getRecLocConfig()
        val recLoc = binding.refInput.textInputEditText.text.toString().trim()
        val lastName = binding.lastNameInput.textInputEditText.text.toString().trim()
        val recLocValid = recLoc.isValidRecLoc(recLocConfig.recLocMaxLengthList)
        if (recLocValid) binding.refInput.clearError() else binding.refInput.setError(ConfigStore.getText("tx_merciapps_invalid_booking_ref"))
        if (lastName.isNotEmpty()) binding.lastNameInput.clearError() else binding.lastNameInput.setError(ConfigStore.getText("tx_merciapps_invalid_last_name"))
        return recLocValid && lastName.isNotEmpty()
    }
}
