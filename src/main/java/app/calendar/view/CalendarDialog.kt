/*
 * Holds the picked days in fromDate and toDate as local midnights, with 0 meaning none. Every tap
 * goes through pickDay, which checks the bounds, updates the pair and refreshes the summary and
 * the Done button. Arguments come only from factory, and the callbacks given there hear when the
 * dialog and its view are created. Done delivers through the target fragment, so nothing arrives
 * unless the caller set one.
 */
package app.calendar.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.core.navigation.FragmentCallbacks
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton
import com.dalrotia.mdp.uikit.R
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * Date picker for the search: one date for a one-way trip ("O"), otherwise a range. In a range
 * the first tap sets the departure and the next tap on or after it the return; a tap before the
 * departure starts again from it. Done hands the target fragment FROM_DATE and TO_DATE (start of
 * day, in millis); a one-way trip returns its date in both.
 */
class CalendarDialog : DialogFragment() {

    var fragmentCallbacks: FragmentCallbacks? = null
    var fromDate = 0L
        private set
    var toDate = 0L
        private set
    private var summaryView: TextView? = null
    private var doneButton: ActionButton? = null

    private val isOneWay: Boolean
        get() = requireArguments().getString(ARG_PICKER_MODE) == "O"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        if (!args.getBoolean(ARG_RECENT_SEARCH)) {
            // A start of 0 or less means none; a positive start is cut to midnight so it compares
            // equal with tapped days.
            fromDate = if (args.getLong(ARG_FROM) > 0L) startOfDay(args.getLong(ARG_FROM)) else 0L
            // One-way mode drops any end that was passed.
            toDate = if (isOneWay || args.getLong(ARG_TO) <= 0L) 0L else startOfDay(args.getLong(ARG_TO))
        }
        fragmentCallbacks?.onFragmentCreated("calendar_dialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.layout_calendar_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        view.requireViewById<TextView>(R.id.calendar_title).text = args.getString(ARG_TITLE)
        summaryView = view.requireViewById(R.id.calendar_summary)
        val calendarView = view.requireViewById<CalendarView>(R.id.calendar_view)
        // Each bound is set only when it was given; otherwise the widget keeps its own default.
        if (args.containsKey(ARG_MIN)) calendarView.minDate = args.getLong(ARG_MIN)
        if (args.containsKey(ARG_MAX)) calendarView.maxDate = args.getLong(ARG_MAX)
        if (fromDate > 0L) calendarView.date = fromDate
        calendarView.setOnDateChangeListener { _, year, month, day ->
            val calendar = Calendar.getInstance()
            calendar.clear()
            calendar.set(year, month, day)
            pickDay(calendar.timeInMillis)
        }
        doneButton = view.requireViewById(R.id.calendar_done)
        doneButton?.setOnClickListener { done() }
        // Runs once here so a preset date already shows and Done starts in the right state.
        updateViews()
        fragmentCallbacks?.onFragmentViewCreated("calendar_dialog")
    }

    /**
     * Days outside the allowed range are ignored.
     */
    fun pickDay(millis: Long) {
        val args = requireArguments()
        val day = startOfDay(millis)
        // The minimum is cut to its day so that day stays pickable, while the maximum is compared
        // as given. With minDate at noon of day 5 and maxDate on the evening of day 20, days 5 to
        // 20 pass and days 4 and 21 are ignored.
        if (day < startOfDay(args.getLong(ARG_MIN, 0L)) || day > args.getLong(ARG_MAX, Long.MAX_VALUE)) return
        // A tap starts a new range when the trip is one-way, when nothing is picked, when both
        // ends are already set, or when it falls before the departure. Otherwise it sets the
        // return, which may equal the departure. From day 10, a tap on day 14 gives 10 to 14; a
        // tap on day 12 next restarts at 12 with no return.
        if (isOneWay || fromDate == 0L || toDate != 0L || day < fromDate) {
            fromDate = day
            toDate = 0L
        } else {
            toDate = day
        }
        updateViews()
    }

    val isComplete: Boolean
        get() = fromDate != 0L && (isOneWay || toDate != 0L)

    fun done() {
        if (!isComplete) return
        val intent = Intent()
        intent.putExtra("FROM_DATE", fromDate)
        intent.putExtra("TO_DATE", if (isOneWay) fromDate else toDate)
        @Suppress("DEPRECATION")
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        dismiss()
    }

    private fun updateViews() {
        val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
        val from = if (fromDate != 0L) format.format(Date(fromDate)) else ""
        val to = if (toDate != 0L) format.format(Date(toDate)) else ""
        // A range with only a departure shows it followed by " - " and an empty return; with
        // nothing picked the summary is empty.
        summaryView?.text = if (isOneWay || from.isEmpty()) from else "$from - $to"
        doneButton?.isEnabled = isComplete
    }

    /**
     * Local midnight of the given time in the default time zone; two times on the same local day
     * give the same value.
     */
    private fun startOfDay(millis: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MIN = "minDate"
        private const val ARG_MAX = "maxDate"
        private const val ARG_PICKER_MODE = "pickerMode"
        private const val ARG_FROM = "fromDate"
        private const val ARG_TO = "toDate"
        private const val ARG_RECENT_SEARCH = "isRecentSearch"

        /**
         * start and end are the dates shown as picked (0 for none), left out when isRecentSearch
         * is set; minDate..maxDate bounds the days that can be picked (null: no bound).
         */
        @JvmStatic
        fun factory(
            title: String, start: Long, end: Long, pickerMode: String, minDate: Date?, maxDate: Date?,
            callbacks: FragmentCallbacks, isRecentSearch: Boolean = false
        ): CalendarDialog {
            val dialog = CalendarDialog()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            minDate?.let { args.putLong(ARG_MIN, it.time) }
            maxDate?.let { args.putLong(ARG_MAX, it.time) }
            args.putString(ARG_PICKER_MODE, pickerMode)
            args.putLong(ARG_FROM, start)
            args.putLong(ARG_TO, end)
            args.putBoolean(ARG_RECENT_SEARCH, isRecentSearch)
            dialog.arguments = args
            dialog.fragmentCallbacks = callbacks
            return dialog
        }

        /** The factory in the timetable's argument order. */
        @JvmStatic
        fun newInstance(
            title: String, pickerMode: String, start: Long, end: Long, minDate: Date?, maxDate: Date?,
            callbacks: FragmentCallbacks
        ): CalendarDialog = factory(title, start, end, pickerMode, minDate, maxDate, callbacks)
    }
}
