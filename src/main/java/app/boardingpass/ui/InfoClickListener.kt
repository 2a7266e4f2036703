/*
 * Flips the card from front to back on click and holds the shared flip helper that
 * CloseClickListener also uses with its own animators.
 */
package app.boardingpass.ui

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout
import app.boardingpass.R

/** The info icon turns the card over to its back. */
class InfoClickListener(private val card: View, private val showBack: Animator, private val hideFront: Animator) : View.OnClickListener {
    override fun onClick(view: View?) {
        flip(card.findViewById<FrameLayout>(R.id.cardFront), card.findViewById<FrameLayout>(R.id.cardBack), showBack, hideFront)
    }
}

/** Turns [from] away and [to] into view. */
internal fun flip(from: View, to: View, showAnimator: Animator, hideAnimator: Animator) {
    // The target is made visible before its show animation starts, so it animates in rather than
    // appearing at the end.
    to.visibility = View.VISIBLE
    hideAnimator.setTarget(from)
    showAnimator.setTarget(to)
    hideAnimator.start()
    showAnimator.start()
    from.visibility = View.GONE
}
