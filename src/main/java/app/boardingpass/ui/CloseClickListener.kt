/*
 * Flips the card from back to front on any click with the given animators; the two frames are
 * looked up in the card view on every click.
 */
package app.boardingpass.ui

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout
import app.boardingpass.R

/** The back's close button turns the card over to its front. */
class CloseClickListener(private val card: View, private val showFront: Animator, private val hideBack: Animator) : View.OnClickListener {
    override fun onClick(view: View?) {
        flip(card.findViewById<FrameLayout>(R.id.cardBack), card.findViewById<FrameLayout>(R.id.cardFront), showFront, hideBack)
    }
}
