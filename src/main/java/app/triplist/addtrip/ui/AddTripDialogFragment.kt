/*
 * Shows the add-trip dialog, labels its inputs and button from config texts, and caps the
 * reference input at the configured maximum length. The trip page must register a three-argument
 * listener with setAddTripListener, because onAddTripClicked only relays the source, reference and
 * last name to it. The last-name field starts from the ADD_TRIP_LAST_NAME preference. The Add
 * button is handled by AddTripClickListener, with an AddTripScreen built over the same binding.
 */
package app.triplist.addtrip.ui

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.common.config.ConfigStore
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import app.trip.recloc.getRecLocConfig
import app.trips.R
import app.triplist.addtrip.AddTripClickListener
import app.triplist.addtrip.AddTripScreen
import app.triplist.addtrip.views.AddTripDialogBinding
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput
import java.lang.ref.WeakReference

/**
 * Asks for a booking reference and last name; Add hands them to the listener the trip page set.
 * The last name of the previous add is filled in.
 */
class AddTripDialogFragment : DialogFragment() {
    /**
     * Both are lateinit and assigned in onViewCreated; reading them earlier throws.
     */
    lateinit var addTripRefInput: TextInput
    lateinit var addTripLastNameInput: TextInput
    /**
     * Null until the page sets it; onAddTripClicked does nothing while it is null.
     */
    private var addTripListener: ((String, String, String) -> Unit)? = null

    fun setAddTripListener(listener: (String, String, String) -> Unit) {
        addTripListener = listener
    }

    fun onAddTripClicked(tripSource: String, recLoc: String, lastName: String) {
        addTripListener?.invoke(tripSource, recLoc, lastName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_add_trip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = AddTripDialogBinding(view)
        addTripRefInput = binding.refInput
        addTripLastNameInput = binding.lastNameInput
        binding.title.text = ConfigStore.getText("tx_merciapps_add_trip")
        binding.refInput.textInputLabel.text = ConfigStore.getText("tx_merciapps_title_str_pnr")
        binding.lastNameInput.textInputLabel.text = ConfigStore.getText("tx_merciapps_last_name")
        binding.addButton.text = ConfigStore.getText("tx_merciapps_add_trip")
        // The maximum length is read from the same recLocLength config that AddTripScreen
        // validates against.
        val maxLength = ConfigStore.getValue("recLocLength").getRecLocConfig().recLocMaxLength
        // A maximum of zero or less leaves the input without a length filter. With a maximum of 8,
        // a ninth character is refused.
        if (maxLength > 0) binding.refInput.textInputEditText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        // The field starts empty when no last name has been stored.
        binding.lastNameInput.textInputEditText.setText(AppPreferences.getPreferences().getString("ADD_TRIP_LAST_NAME", ""))
        // The screen holds this dialog only through a weak reference and is tagged with the source
        // ADD_TRIP.
        binding.addButton.setOnClickListener(AddTripClickListener(binding,
                AddTripScreen(binding, WeakReference(this), "ADD_TRIP")))
    }
}
