/*
 * Looks up the dialog's title, two inputs and Add button once from the inflated root. Each
 * property is non-null, so an id missing from the layout makes construction fail.
 */
package app.triplist.addtrip.views

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.trips.R
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput

/** The views of the add-trip dialog (dialog_add_trip). */
class AddTripDialogBinding(root: View) {
    val title: TextView = root.findViewById(R.id.addTripTitle)
    val refInput: TextInput = root.findViewById(R.id.addTripRefInput)
    val lastNameInput: TextInput = root.findViewById(R.id.addTripLastNameInput)
    val addButton: Button = root.findViewById(R.id.addTripButton)
}
