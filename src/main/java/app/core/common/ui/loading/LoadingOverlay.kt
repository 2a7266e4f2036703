/*
 * Shows and hides one progress dialog that is built on first use and then reused for every later
 * show.
 */
package app.core.common.ui.loading

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A modal progress dialog with a message. */
class LoadingOverlay(private val context: Context) {
    private var dialog: Dialog? = null
    private var messageView: TextView? = null

    /** Shows the overlay with [message], or changes the message when it is already shown. */
    fun show(message: String) {
        val current = dialog ?: createDialog()
        // createDialog has set messageView by this point, so the first message lands too.
        messageView?.text = message
        if (!current.isShowing) current.show()
    }

    fun hide() {
        // Before the first show there is no dialog and nothing happens; a dismissed dialog is kept
        // for reuse.
        dialog?.dismiss()
    }

    private fun createDialog(): Dialog {
        val text = TextView(context)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER
        // Padding is in raw pixels.
        content.setPadding(48, 48, 48, 48)
        content.setBackgroundColor(Color.WHITE)
        content.addView(ProgressBar(context))
        content.addView(text)
        val created = Dialog(context)
        // Back presses and outside taps cannot close it, so it stays until hide is called.
        created.setCancelable(false)
        created.setContentView(content)
        // A transparent window leaves only the white content box visible.
        created.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog = created
        messageView = text
        return created
    }
}
