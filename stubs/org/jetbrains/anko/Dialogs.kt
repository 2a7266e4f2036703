// Stand-in for Anko's alert dialogs (org.jetbrains.anko.alert and AlertBuilder), which no registry serves.
// Own code, written from this app's callers (SettingsFragment, PermissionDialogBuilder and its
// handlers), not from the library.
@file:JvmName("DialogsKt")

package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Collects a dialog's title, message, buttons and cancelability; [build] makes the dialog and [show]
 * makes and shows it.
 */
interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context

    var title: CharSequence
    var message: CharSequence
    var isCancelable: Boolean

    /** The positive button; [onClicked] gets the dialog, which closes after the click. */
    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)

    /** The negative button; [onClicked] gets the dialog, which closes after the click. */
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)

    fun build(): D

    fun show(): D
}

/** The [AlertBuilder] on android.app.AlertDialog (the type SettingsFragment casts the result to). */
class AndroidAlertBuilder(override val ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)

    private var titleText: CharSequence = ""
    private var messageText: CharSequence = ""
    private var cancelable = true

    /**
     * Reading title, message or isCancelable here gives the last value set (empty, empty and true
     * before any set), unlike Anko, whose getters for these properties throw.
     */
    override var title: CharSequence
        get() = titleText
        set(value) {
            titleText = value
            builder.setTitle(value)
        }

    override var message: CharSequence
        get() = messageText
        set(value) {
            messageText = value
            builder.setMessage(value)
        }

    override var isCancelable: Boolean
        get() = cancelable
        set(value) {
            cancelable = value
            builder.setCancelable(value)
        }

    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun build(): AlertDialog = builder.create()

    override fun show(): AlertDialog = builder.show()
}

/**
 * A builder for an alert with [message] and, when given, [title]; [init] adds buttons and the rest.
 * Call show() on the result to display it.
 */
@JvmOverloads
fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> {
    val builder = AndroidAlertBuilder(this)
    if (title != null) builder.title = title
    builder.message = message
    if (init != null) builder.init()
    return builder
}
