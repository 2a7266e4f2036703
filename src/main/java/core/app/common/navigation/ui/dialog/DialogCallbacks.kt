/*
 * Lets a host react to a dialog's answer; onDismiss carries no tag, so a host with several dialogs
 * cannot tell them apart there.
 */
package core.app.common.navigation.ui.dialog

/**
 * Answers of a two-button dialog; the tag names the dialog that answered.
 */
interface DialogCallbacks {
    fun onPositiveClick(tag: String)
    fun onNegativeClick(tag: String)
    fun onDismiss()
}
