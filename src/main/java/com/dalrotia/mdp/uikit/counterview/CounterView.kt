/*
 * Keeps an integer counter between minValue and maxValue behind two buttons. Each click goes
 * through step, which checks the range and stores the value, then calls notifyCounterChange, which
 * redraws through refresh and then calls the listener. Code that sets counterValue, minValue or
 * maxValue directly must call refresh or notifyCounterChange itself, because these plain fields do
 * not update the view.
 */
package com.dalrotia.mdp.uikit.counterview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrotia.mdp.uikit.R

/**
 * A minus button, a number and a plus button. The number stays within minValue..maxValue: the
 * button that would leave the range is disabled.
 */
class CounterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Stored without a range check; only step keeps it inside minValue..maxValue.
     */
    var counterValue = 0
    var minValue = 0
    var maxValue = Int.MAX_VALUE
    val counterTextView: TextView
    val plusButtonView: View
    val minusButtonView: View
    private var onCounterChange: ((Int, Int) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_counter_view, this, true)
        counterTextView = requireViewById<TextView>(R.id.counter_text)
        plusButtonView = requireViewById<View>(R.id.plusButton)
        minusButtonView = requireViewById<View>(R.id.minusButton)
        // Each click adds or subtracts one. A disabled button gets no clicks, and step also
        // rejects values outside the range.
        plusButtonView.setOnClickListener { step(1) }
        minusButtonView.setOnClickListener { step(-1) }
        refresh()
    }

    /**
     * The listener gets the new value and the step (+1 or -1) that led to it.
     */
    fun setOnCounterChange(listener: (Int, Int) -> Unit) {
        onCounterChange = listener
    }

    // Shows the value and enables each button only while its step stays in range
    fun refresh() {
        counterTextView.text = counterValue.toString()
        // With minValue 0, maxValue 3 and value 3, plus is disabled and minus enabled; when
        // minValue equals maxValue both are disabled.
        plusButtonView.isEnabled = counterValue < maxValue
        minusButtonView.isEnabled = counterValue > minValue
    }

    /**
     * Reports a change already made to counterValue; it does not apply the step again.
     */
    fun notifyCounterChange(step: Int) {
        refresh()
        onCounterChange?.invoke(counterValue, step)
    }

    private fun step(step: Int) {
        val next = counterValue + step
        // Example: value 0, minValue 0 and step -1 give next -1, so nothing changes and the
        // listener is not called.
        if (next < minValue || next > maxValue) return
        counterValue = next
        notifyCounterChange(step)
    }
}
