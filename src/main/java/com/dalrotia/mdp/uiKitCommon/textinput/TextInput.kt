/*
 * Vertical LinearLayout that inflates a label, an edit text and an error line into itself; its
 * methods switch the field to masked password entry and show or hide the error line.
 */
package com.dalrotia.mdp.uiKitCommon.textinput

import android.content.Context
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrotia.mdp.uikit.R

/**
 * A labelled text field with an error line under it, hidden while there is no error.
 */
class TextInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val textInputLabel: TextView
    val textInputEditText: EditText
    val textInputError: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_text_input, this, true)
        textInputLabel = requireViewById<TextView>(R.id.text_input_label)
        textInputEditText = requireViewById<EditText>(R.id.text_input_edit_text)
        textInputError = requireViewById<TextView>(R.id.text_input_error)
    }

    fun setAsPasswordField() {
        // Both settings are needed: the input type marks the field as a password for the keyboard,
        // and the transformation masks the characters shown.
        textInputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        textInputEditText.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    fun setError(error: String?) {
        textInputError.text = error
        // The line becomes visible even for null or empty text; only clearError hides it again.
        textInputError.visibility = View.VISIBLE
    }

    fun clearError() {
        textInputError.text = ""
        textInputError.visibility = View.GONE
    }
}
