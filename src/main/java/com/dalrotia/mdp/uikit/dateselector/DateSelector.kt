/*
 * A compound view that shows a trip's departure and arrival dates, or a single prompt when no
 * dates are set. Its child views come from an inflated layout and are looked up and styled once
 * during construction. The show and empty methods switch visibility between the date views, the
 * placeholders and the prompt, and move the hyphen's start constraint between the departure
 * placeholder and the departure month-year text. The bind methods drive an open or close animation
 * posted to the date layout. The expanded and animating flags stop a new transition from starting
 * while another runs, and the animation runnables update them through internal accessors.
 */
package com.dalrotia.mdp.uikit.dateselector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.base.config.LocalizedStrings
import com.dalrotia.mdp.common.style.applyStyle
import com.dalrotia.mdp.common.style.applyViewStyle
import app.widget.drawable.ButtonBackground
import com.dalrotia.mdp.uikit.R

class DateSelector constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * These flags are changed only through the internal expanded and animating accessors.
     * animateOpen, animateClose and both bind methods read them to decide whether to start a
     * transition, skip it or return early.
     */
    private var isExpanded = false
    private var isAnimating = false
    private var textSizeRatio = 0f

    var titleView: TextView
    var dateLayout: ConstraintLayout
    var depDateView: TextView
    var depMonthYearView: TextView
    var depDayView: TextView
    var arrDateView: TextView
    var arrMonthYearView: TextView
    var arrDayView: TextView
    private var dateHyphen: FrameLayout
    var commaView: TextView
    var deptEmpty: TextView
    var arrEmpty: TextView
    var emptyView: TextView
    var dateSelectorView: ConstraintLayout

    init {
        // Inflating with attachToRoot true makes the layout's views children of this view, so they
        // can be found directly. Every id below must exist in that layout, because a null result
        // assigned to these non-null properties throws during construction.
        LayoutInflater.from(context).inflate(R.layout.layout_date_selector, this, true)
        titleView = findViewById(R.id.title_view)
        dateLayout = findViewById(R.id.date_layout)
        depDateView = findViewById(R.id.dep_date_view)
        depMonthYearView = findViewById(R.id.dep_month_year_view)
        depDayView = findViewById(R.id.dep_day_view)
        arrDateView = findViewById(R.id.arr_date_view)
        arrMonthYearView = findViewById(R.id.arr_month_year_view)
        arrDayView = findViewById(R.id.arr_day_view)
        dateHyphen = findViewById(R.id.date_hyphen)
        commaView = findViewById(R.id.comma_view)
        deptEmpty = findViewById(R.id.dept_empty)
        arrEmpty = findViewById(R.id.arr_empty)
        emptyView = findViewById(R.id.empty_view)
        dateSelectorView = findViewById(R.id.date_selector_view)
        applyStyles()
    }

    private fun applyStyles() {
        dateLayout.background = ButtonBackground(
            "widgetBorder", 1,
            "widgetBg", "widgetBorderShadow"
        )
        applyViewStyle(dateHyphen, "searchHeading3")
        applyStyle(titleView, "searchHeading2", context)
        applyStyle(depDateView, "searchHeading3", context)
        applyStyle(depMonthYearView, "searchContent2", context)
        applyStyle(commaView, "searchContent2", context)
        applyStyle(depDayView, "searchContent3", context)
        applyStyle(arrDateView, "searchHeading3", context)
        applyStyle(arrMonthYearView, "searchContent2", context)
        applyStyle(arrDayView, "searchContent3", context)
        applyStyle(deptEmpty, "searchContent2", context)
        applyStyle(arrEmpty, "searchContent2", context)
        applyStyle(emptyView, "searchContent1", context)
        // This is computed after the styles are applied, so it uses the styled text sizes. For
        // example, month-year text at 16px and day text at 12px give (16 - 12) / 12 ≈ 0.33.
        textSizeRatio =
            (depMonthYearView.textSize - depDayView.textSize) / depDayView.textSize
    }

    /**
     * The animation runnables read this as slideDistance. It is the sum of measured widths, for
     * example 120 + 8 = 128f, and it is zero until the views have been measured.
     */
    private val transX: Float
        get() = depMonthYearView.measuredWidth + commaView.measuredWidth.toFloat()

    fun showDeptEmpty() {
        val v = dateLayout
        depDateView.visibility = View.GONE
        depMonthYearView.visibility = View.GONE
        depDateView.visibility = View.GONE
        depDayView.visibility = View.GONE
        deptEmpty.visibility = View.VISIBLE
        commaView.visibility = View.GONE
        // Cloning copies the current constraints of dateLayout, so applying the set changes only
        // the hyphen's start link. The margin of 40 is in pixels. showDepDates links the hyphen
        // back to the month-year view.
        val constraintSet = ConstraintSet()
        constraintSet.clone(v)
        constraintSet.connect(
            R.id.date_hyphen,
            ConstraintSet.START,
            R.id.dept_empty,
            ConstraintSet.END,
            40
        )
        constraintSet.applyTo(v)
    }

    fun showArrDates() {
        arrDateView.visibility = VISIBLE
        arrMonthYearView.visibility = VISIBLE
        arrDateView.visibility = VISIBLE
        arrDayView.visibility = VISIBLE
        arrEmpty.visibility = GONE
    }

    fun showDepDates() {
        val v = dateLayout
        commaView.visibility = VISIBLE
        depDateView.visibility = VISIBLE
        depMonthYearView.visibility = VISIBLE
        depDateView.visibility = VISIBLE
        depDayView.visibility = VISIBLE
        deptEmpty.visibility = GONE
        val constraintSet = ConstraintSet()
        constraintSet.clone(v)
        constraintSet.connect(
            R.id.date_hyphen,
            ConstraintSet.START,
            R.id.dep_month_year_view,
            ConstraintSet.END,
            40
        )
        constraintSet.applyTo(v)
    }

    fun showArrEmpty() {
        arrDateView.visibility = GONE
        arrMonthYearView.visibility = GONE
        arrDateView.visibility = GONE
        arrDayView.visibility = GONE
        arrEmpty.visibility = VISIBLE
    }

    /**
     * enable and disable differ only in whether dateSelectorView is clickable and in the style key
     * applied to emptyView. Neither one changes any visibility.
     */
    fun enable() {
        dateSelectorView.isClickable = true
        applyStyle(emptyView, "searchContent1", context)
    }

    fun disable() {
        dateSelectorView.isClickable = false
        applyStyle(emptyView, "disabledLabel1", context)
    }

    fun showDates(tripType: String) {
        showDepDates()
        showArrDates()
        dateHyphen.visibility = VISIBLE
        emptyView.visibility = GONE
    }

    fun animateOpen(animTime: Long, onCompleted: () -> Unit) {
        // When the view is already open or mid-animation, this returns without calling
        // onCompleted. Posting queues the runnable to run later on the UI thread instead of inside
        // this call.
        if (isExpanded || isAnimating) return
        dateLayout.post(AnimateOpen(this, animTime, onCompleted))
    }

    fun animateClose(animTime: Long, onCompleted: () -> Unit) {
        // This mirrors animateOpen. It starts only from the expanded state and otherwise returns
        // without calling onCompleted.
        if (!isExpanded || isAnimating) return
        dateLayout.post(AnimateClose(this, animTime, onCompleted))
    }

    // Vertical distance between the centre of the departure date and the centre of the given view
    private fun computeCenterOffset(v: View): Float =
        ((depDateView.top + depDateView.bottom) / 2 - (v.top + v.bottom) / 2).toFloat()

    fun showEmptyText(tripType: String) {
        // showDeptEmpty is called for its constraint change. The placeholders it and showArrEmpty
        // make visible are hidden again right after, so emptyView is the only one left showing.
        showDeptEmpty()
        deptEmpty.visibility = GONE
        showArrEmpty()
        arrEmpty.visibility = GONE
        dateHyphen.visibility = GONE
        emptyView.visibility = VISIBLE
        // A tripType of exactly "O" selects one localized prompt, and any other value selects the
        // other.
        if (tripType == "O") emptyView.text =
            LocalizedStrings.getString("tx_merci_text_booking_selectdate") else emptyView.text =
            LocalizedStrings.getString("tx_merci_text_booking_cal_bookingFlow")
    }

    /**
     * Round trip: both dates, the arrival side sliding in. The first bind (lastBound 0) shows it
     * at once. onBound gets the time the dates were bound.
     */
    fun bindRoundTripDates(lastBound: Long, onBound: (Long) -> Unit) {
        // The hyphen is set before the guard, so it shows even when the call returns early. On
        // that early return, onBound is not called. Any positive lastBound opens over ANIM_TIME.
        dateHyphen.visibility = VISIBLE
        if (isExpanded || isAnimating) return
        animateOpen(if (lastBound > 0L) ANIM_TIME else 0L) { onBound(System.currentTimeMillis()) }
    }

    /**
     * One way: the departure date only, the arrival side sliding out if it was shown.
     */
    fun bindOneWayDate(lastBound: Long, onBound: (Long) -> Unit) {
        dateHyphen.visibility = GONE
        arrEmpty.visibility = GONE
        // While a transition runs, this returns without calling onBound.
        if (isAnimating) return
        // When the view is already collapsed, the arrival views are hidden directly and the bind
        // is reported at once, with no animation.
        if (!isExpanded) {
            arrDateView.visibility = GONE
            arrMonthYearView.visibility = GONE
            arrDayView.visibility = GONE
            onBound(System.currentTimeMillis())
            return
        }
        // This is reached only when the view is expanded and idle. A lastBound of zero or below
        // closes in 0 ms, and any positive value closes in 300 ms.
        animateClose(if (lastBound > 0L) ANIM_TIME else 0L) { onBound(System.currentTimeMillis()) }
    }

    // The names the search page calls.
    fun hideEmptyView(tripType: String) = showDates(tripType)

    fun showEmptyView(tripType: String) = showEmptyText(tripType)

    // AnimateOpen and AnimateClose keep the animation state through these.
    internal var expanded: Boolean
        get() = isExpanded
        set(value) { isExpanded = value }

    internal var animating: Boolean
        get() = isAnimating
        set(value) { isAnimating = value }

    internal val slideDistance: Float
        get() = transX

    private companion object {
        const val ANIM_TIME = 300L
    }
}
