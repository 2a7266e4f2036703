/*
 * Shows a loading page as a DialogFragment and reports back through InterstitialCallbacks.
 * newInstance stores the callbacks. onViewCreated finds the message and close views and then
 * signals onInterstitialCreated, after which setMessage can fill in the text. A cancel from the
 * dialog or a tap on the close button reports onInterstitialCancelled.
 */
package core.app.common.popup.interstitial

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dalrotia.mdp.uikit.R

/**
 * Full-screen loading page with a message, shown while a web page loads. Back or the close
 * button cancels it through the callbacks.
 */
class InterstitialFragment : DialogFragment() {

    /**
     * The callbacks are kept only in this instance and not in the arguments, so a fragment the
     * system recreates has null callbacks and reports nothing.
     */
    private var callbacks: InterstitialCallbacks? = null
    private var messageView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE with a NoActionBar theme shows the dialog without a title bar, styled as
        // a full window.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnCancelListener { callbacks?.onInterstitialCancelled() }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.layout_interstitial, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout lacks the id, so a missing view fails here rather
        // than at a later use.
        messageView = view.requireViewById(R.id.interstitial_message)
        view.requireViewById<View>(R.id.interstitial_close).setOnClickListener { callbacks?.onInterstitialCancelled() }
        callbacks?.onInterstitialCreated()
    }

    fun setMessage(message: String?) {
        // Before onViewCreated, messageView is null and the text is dropped without error, which
        // is why the host waits for onInterstitialCreated.
        messageView?.text = message
    }

    companion object {
        fun newInstance(callbacks: InterstitialCallbacks): InterstitialFragment {
            val fragment = InterstitialFragment()
            fragment.callbacks = callbacks
            return fragment
        }
    }
}
