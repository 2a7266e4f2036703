/*
 * Builds its only view in code, a centred text view with the app name. The callbacks given to
 * newInstance are kept in fields, and the next step is posted so that it runs after the view is
 * attached.
 */
package com.dalrotia.mdp.splashscreen

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalrotia.mercimdp.R

/**
 * The splash shown while the app starts: the app name. [onStart] runs when it is shown, then
 * [onNext] continues the launch; [onFailure] runs if that step throws.
 */
class SplashScreenFragment : Fragment() {
    private var onStart: () -> Unit = {}
    private var onNext: () -> Unit = {}
    private var onFailure: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = getString(R.string.app_name)
            textSize = 28f
            gravity = Gravity.CENTER
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onStart()
        // Posted to the view's queue, onNext runs on the main thread after the view is attached,
        // not inside onViewCreated itself.
        view.post {
            try {
                onNext()
            } catch (e: RuntimeException) {
                onFailure()
            }
        }
    }

    companion object {
        fun newInstance(onStart: () -> Unit, onNext: () -> Unit, onFailure: () -> Unit) =
            SplashScreenFragment().apply {
                this.onStart = onStart
                this.onNext = onNext
                this.onFailure = onFailure
            }
    }
}
