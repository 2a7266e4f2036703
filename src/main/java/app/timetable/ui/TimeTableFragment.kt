/*
 * The Fragment lifecycle drives the flow. onViewCreated fetches the airportList and
 * airportRoutesMap configs and builds resources from them; requestTimeTableData then returns a
 * TimeTableData, which bind draws. Each change (trip tab, swap, dialog result) edits that one
 * shared timeTableData in place, stores it through save and redraws. Dialog results arrive in
 * onActivityResult, told apart by the REQUEST_ codes. The fragment must be made through create,
 * because the date picker opens only when fragmentCallbacks is present.
 */
package app.timetable.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.R
import app.availability.params.AvailabilityParams
import app.base.config.LocalizedStrings
import app.core.navigation.FragmentCallbacks
import app.core.util.AppVersionUtils
import app.model.availability.AvailabilityData
import app.search.timetable.TimeTableData
import app.timetable.TimeTableResources
import app.timetable.openTimeTableWebView
import app.timetable.requestTimeTableData
import app.timetable.showAirportSelectionDialog
import app.timetable.showDatePicker
import app.timetable.updateAirportFields
import com.dalrotia.mdp.shared.info.AppInfo
import com.dalrotia.mdp.uikit.airportselector.AirportSelector
import com.dalrotia.mdp.uikit.pageheader.PageHeader
import com.example.app.reduxAppStore.models.search.PassengerList
import com.google.gson.Gson
import com.travel.app.base.storage.DatabaseStore
import es.dmoral.toasty.Toasty
import org.json.JSONObject
import shared.app.core.data.model.tab.TabViewObject
import java.text.DateFormat
import java.util.Date

/**
 * Timetable (TIMETABLE): the trip type, the two airports and the dates, kept in the store under
 * TIME_TABLE after every change; the button opens the timetable page (WV_SOURCE=TIMETABLE) for
 * them in the web view.
 */
class TimeTableFragment : Fragment() {
    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var pageHeader: PageHeader
    /**
     * Set only by create. A fragment built otherwise, or recreated by the system through its
     * no-argument constructor, has null here, so the selection notice and the date picker are
     * skipped.
     */
    private var fragmentCallbacks: FragmentCallbacks? = null
    /**
     * Null until the first bind; the handlers that read it return early until then.
     */
    var timeTableData: TimeTableData? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_time_table, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageHeader = view.findViewById(R.id.timeTablePageHeader)
        pageHeader.showBackIcon(arguments)
        fragmentCallbacks?.onFragmentSelected(FRAGMENT_TAG)
        // The fetches are nested, so the routes are fetched only after the airports arrive, and
        // only element 0 of each result is used. The data is bound only if the view still exists,
        // because the callbacks can arrive after the view is destroyed.
        LocalizedStrings.ConfigStore.fetch("airportList") { airports ->
            LocalizedStrings.ConfigStore.fetch("airportRoutesMap") { routes ->
                requestTimeTableData(resources(airports[0].toString(), routes[0].toString())) { data ->
                    if (this.view != null) bind(data)
                }
            }
        }
    }

    /**
     * Airport codes, names and selectedAirportCode start empty. A missing or non-numeric offset
     * becomes 0: "3" gives 3, "abc" gives 0.
     */
    private fun resources(airportList: String, routeRestrictionList: String) = TimeTableResources(
        "", "", "", "",
        LocalizedStrings.getConfig("departureUIOffsetDate").toIntOrNull() ?: 0,
        LocalizedStrings.getConfig("returnDayRange").toIntOrNull() ?: 0,
        airportList, routeRestrictionList,
        AppVersionUtils.isEnabled(LocalizedStrings.getConfig("routeRestriction")),
        "airportList", ""
    )

    /**
     * bind runs again on the same view after every dialog result. Without detaching the listener
     * and removing the old buttons, rebuilding would stack duplicate buttons, and setting
     * isChecked would fire the listener and save.
     */
    private fun bind(data: TimeTableData) {
        timeTableData = data
        val view = requireView()
        pageHeader.pageHeaderText.text = data.title
        val tripTypes = view.findViewById<RadioGroup>(R.id.timeTableTripType)
        tripTypes.setOnCheckedChangeListener(null)
        tripTypes.removeAllViews()
        for (tab in data.fareTypes.tabs) {
            val button = RadioButton(requireContext())
            // A generated id is unique, so the RadioGroup can track which button is checked.
            button.id = View.generateViewId()
            button.text = tab.title
            button.tag = tab
            tripTypes.addView(button)
            // Checked after addView so the group records it; no listener is attached yet, so
            // nothing saves here.
            button.isChecked = tab == data.fareTypes.selectedTab
        }
        // Both the tab list and the calendar trip type are updated, so the dates text and a later
        // date picker agree. Only the dates line is redrawn; switching to "O" drops the return
        // date.
        tripTypes.setOnCheckedChangeListener { group, id ->
            val tab = group.findViewById<RadioButton>(id).tag as TabViewObject
            data.fareTypes.selectTab(tab)
            data.calendarData.tripType = tab.code
            save()
            view.findViewById<TextView>(R.id.timeTableDates).text = datesText(data)
        }
        val selector = view.findViewById<AirportSelector>(R.id.timeTableAirportSelector)
        updateAirportFields(data.airportData, selector)
        selector.setOnDepartureSelected { pickAirport(REQUEST_DEPARTURE, "tx_merciapps_departure_city") }
        selector.setOnArrivalSelected { pickAirport(REQUEST_ARRIVAL, "tx_merciapps_return_city") }
        // The old departure code and name are held in locals first; the departure side then takes
        // the arrival's values, and the arrival side takes the held ones.
        selector.setOnViewsSwapped {
            val airports = data.airportData
            val code = airports.departureCode
            val name = airports.departureName
            airports.departureCode = airports.arrivalCode
            airports.departureCity = airports.arrivalName
            airports.arrivalCode = code
            airports.arrivalCity = name
            updateAirportFields(airports, selector)
            save()
        }
        val dates = view.findViewById<TextView>(R.id.timeTableDates)
        dates.text = datesText(data)
        dates.setOnClickListener {
            // Without callbacks the click does nothing. The trip type is copied from the selected
            // tab first, so the picker gets the current code.
            fragmentCallbacks?.let { callbacks ->
                data.calendarData.tripType = data.fareTypes.selectedTab.code
                showDatePicker(this, LocalizedStrings.getString("tx_merci_text_booking_cal_bookingFlow"),
                        data.calendarData, "TIME_TABLE_CALENDAR", REQUEST_DATES, callbacks)
            }
        }
        val search = view.findViewById<TextView>(R.id.timeTableSearch)
        search.text = data.buttonLabel
        search.setOnClickListener { showTimeTable() }
    }

    private fun pickAirport(requestCode: Int, title: String) {
        // No dialog opens before the first bind or when the timetable has no airport lists.
        val airportListData = timeTableData?.airportListData ?: return
        // Both airport dialogs share one tag; the choice comes back through onActivityResult with
        // the requestCode given here.
        showAirportSelectionDialog(this, LocalizedStrings.getString(title),
                LocalizedStrings.getString("tx_merciapps_autocomplete_airport_hint"),
                LocalizedStrings.getString("tx_merciapps_autocomplete_empty_title"),
                LocalizedStrings.getString("tx_merciapps_autocomplete_empty_desc"),
                airportListData.airportList, airportListData, "TIME_TABLE_AIRPORT", requestCode)
    }

    /** The airport picker's "airport" extra ("CODE#Name") or the calendar's FROM_DATE and TO_DATE. */
    @Deprecated("Target-fragment results, as the dialogs send them")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that come before the first bind are dropped, as are cancelled or empty ones.
        val timeTable = timeTableData ?: return
        if (resultCode != Activity.RESULT_OK || data == null) return
        val airports = timeTable.airportData
        when (requestCode) {
            REQUEST_DEPARTURE, REQUEST_ARRIVAL -> {
                // "LHR#London" splits into [LHR, London]. A missing extra becomes empty text,
                // which splits into a single part and is rejected by the size check. Any part
                // after a second '#' is ignored.
                val picked = data.getStringExtra("airport").orEmpty().split("#")
                if (picked.size < 2) return
                if (requestCode == REQUEST_DEPARTURE) {
                    airports.departureCode = picked[0]
                    airports.departureCity = picked[1]
                } else {
                    airports.arrivalCode = picked[0]
                    airports.arrivalCity = picked[1]
                }
            }
            REQUEST_DATES -> {
                // A missing date extra becomes 0L, the epoch start.
                timeTable.calendarData.startMillis = data.getLongExtra("FROM_DATE", 0L)
                timeTable.calendarData.endMillis = data.getLongExtra("TO_DATE", 0L)
            }
        }
        // Any accepted result is stored and fully redrawn, including a request code that no branch
        // above handles.
        save()
        bind(timeTable)
    }

    private fun save() {
        // Nothing is stored before the first bind; each save serializes the whole current object.
        timeTableData?.let { DatabaseStore.addOrUpdateData("TIME_TABLE", Gson().toJson(it)) }
    }

    /** Both airports are needed; the page gets them with the trip type and dates. */
    fun showTimeTable() {
        val data = timeTableData ?: return
        val airports = data.airportData
        // isNullOrEmpty covers both a missing and an empty code: an error toast shows and nothing
        // loads.
        if (airports.departureCode.isNullOrEmpty() || airports.arrivalCode.isNullOrEmpty()) {
            Toasty.error(requireContext(), LocalizedStrings.getString("tx_merciapps_no_airports_selected")).show()
            return
        }
        // A selected tab with no code is sent as "R".
        val tripType = data.fareTypes.selectedTab.code ?: "R"
        // defaultCabinClass fills two positions, and the passenger list is empty.
        val availabilityData = AvailabilityData(AppInfo.getCountry(), AppInfo.getLocale(), tripType,
                airports.departureCode, airports.arrivalCode, data.calendarData.startMillis, data.calendarData.endMillis,
                false, "", false, LocalizedStrings.getConfig("defaultCFF"), LocalizedStrings.getConfig("defaultCabinClass"),
                LocalizedStrings.getConfig("defaultCabinClass"), PassengerList("", ArrayList()), false, "", "",
                LocalizedStrings.getConfig("siteCode"), "", LocalizedStrings.getConfig("AIRLINE_CODE"), "", "")
        // Taken before the load, because requireContext would throw if the callback ran after the
        // fragment detached.
        val context = requireContext()
        AvailabilityParams.loadAvailability(data.title, "TIMETABLE", availabilityData, JSONObject()) { result ->
            openTimeTableWebView(context, result)
        }
    }

    private fun datesText(data: TimeTableData): String {
        val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
        val calendar = data.calendarData
        val departure = format.format(Date(calendar.startMillis))
        // Trip code "O" shows the departure date alone; any other code shows "departure - return",
        // both as MEDIUM dates in the default locale.
        return if (data.fareTypes.selectedTab.code == "O") departure else departure + " - " + format.format(Date(calendar.endMillis))
    }

    /**
     * Distinct request codes let onActivityResult tell the airport and date dialogs apart.
     */
    companion object companion {
        private const val FRAGMENT_TAG = "TIME_TABLE_FRAGMENT"
        private const val REQUEST_DEPARTURE = 201
        private const val REQUEST_ARRIVAL = 202
        private const val REQUEST_DATES = 203

        /**
         * The only place fragmentCallbacks is set, so callers must use this rather than the
         * constructor.
         */
        fun create(fragmentCallbacks: FragmentCallbacks): TimeTableFragment {
            val fragment = TimeTableFragment()
            fragment.fragmentCallbacks = fragmentCallbacks
            return fragment
        }
    }
}
