/*
 * Validates the add-trip form's booking reference and last name. It marks or clears each field's
 * error so that every problem shows at once.
 */
package app.triplist.addtrip

import androidx.fragment.app.DialogFragment
import app.common.config.ConfigStore
import app.core.util.AppVersionUtils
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
        // The allowed lengths are parsed from config on every call.
        val recLocConfig = ConfigStore.getValue("recLocLength").getRecLocConfig()
        // Both inputs are trimmed first. A reference with surrounding spaces can still pass, and
        // spaces alone do not count as a last name.
        val recLoc = binding.refInput.textInputEditText.text.toString().trim()
        val lastName = binding.lastNameInput.textInputEditText.text.toString().trim()
        val recLocValid = recLoc.isValidRecLoc(recLocConfig.recLocMaxLengthList)
        // The error is a format string filled with the field's localized label.
        if (recLocValid) binding.refInput.clearError() else binding.refInput.setError(AppVersionUtils.format(ConfigStore.getText("tx_merciapps_incorrect_username"), listOf(ConfigStore.getText("tx_merciapps_title_str_pnr"))))
        if (lastName.isNotEmpty()) binding.lastNameInput.clearError() else binding.lastNameInput.setError(AppVersionUtils.format(ConfigStore.getText("tx_merciapps_username_required"), listOf(ConfigStore.getText("tx_merciapps_last_name"))))
        // Both fields are checked before returning rather than stopping at the first failure, so
        // both errors can appear together.
        return recLocValid && lastName.isNotEmpty()
    }
}
