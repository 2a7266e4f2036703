/*
 * Drives the search page fragment inside a bare Robolectric activity, against a local HTTP backend
 * that is started once for the class and whose port is published through the backend.port system
 * property. Each test gets a fresh rekotlin store in setUp and a newly shown page. show commits
 * the fragment synchronously and then pumps the main looper until the departure field has text,
 * which is how tests know the page's asynchronous loading has settled. Picker and calendar results
 * are injected by calling onActivityResult directly. Open dialogs are found among the activity's
 * fragments, list rows are forced into existence by laying out their RecyclerView, and config
 * flags are switched by writing into ConfigStore's static siteParams object.
 */
package app.search

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.bus.EventBus
import app.calendar.view.CalendarDialog
import app.cabin.CabinDialogFragment
import app.common.config.ConfigStore
import app.core.navigation.FragmentCallbacks
import app.data.source.mapping.CabinOptions
import app.pax.PaxDialogFragment
import app.search.page.SearchPageFragment
import backend.BackendServer
import com.dalrotia.mdp.appState.reducer.appReducer
import com.dalrotia.mdp.appState.state.AppState
import com.dalrotia.mdp.uikit.autocomplete.AutocompleteDialog
import com.dalrotia.mdp.webview.WebViewActivity
import com.example.app.reduxAppStore.models.search.SearchData
import com.google.gson.Gson
import com.mobile.app.search.view.PaxRowView
import com.travel.app.base.storage.DatabaseStore
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.rekotlin.Store
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The search page as FragmentNavigator makes it, in a plain activity, with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchPageTest {
    /**
     * Collects every tag the page reports through onFragmentCreated, so a test can check that the
     * creation callback fired exactly once and with which tag.
     */
    private val tags = ArrayList<String>()
    private val callbacks = object : FragmentCallbacks {
        override fun onFragmentCreated(tag: String) { tags.add(tag) }
    }
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        // A new store per test keeps state left by an earlier test, such as a route restriction or
        // restored search data, from reaching the next page. It passes null as the state and lets
        // appReducer handle every action.
        EventBus.setStore(Store<AppState>({ action, state -> appReducer(action, state) }, null))
        // Loads the cabin options before any page exists; the empty lambda ignores the completion
        // notice.
        CabinOptions.load { }
        // setup() takes the activity through create, start and resume, so it can host a fragment
        // immediately.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /**
     * Arguments are set before the fragment is added, so the page sees them when it is created.
     * commitNow attaches it to the content view synchronously, and the wait that follows lets its
     * asynchronous loading finish before the test touches any view.
     */
    private fun show(arguments: Bundle? = null): SearchPageFragment {
        val fragment = SearchPageFragment.companion.create(callbacks)
        fragment.arguments = arguments
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Once bound, the field reads Select by default or an airport code, so any non-empty text
        // marks the end of initial binding rather than a particular value. Tests that need a
        // specific code wait again.
        waitFor { fragment.airportSelector.departureAirportCode.text.isNotEmpty() }
        return fragment
    }

    /**
     * Polls done in 5 ms steps for up to five seconds and returns silently on timeout, so callers
     * assert afterwards. Called with { false }, it simply runs the full five seconds, letting
     * queued messages, background replies and follow-up dialogs settle.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        do {
            // idle() runs everything queued on the paused main looper, including callbacks posted
            // back from background threads. The sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while (!done() && System.currentTimeMillis() < end)
    }

    /** A search LHR to CDG whose outbound date lies the given days from now. */
    private fun search(days: Long): SearchData {
        // The offset is counted in days of 86,400,000 ms. For example, days = 10 puts the outbound
        // 864,000,000 ms after now and days = -3 puts it three days in the past. The return is
        // seven days after start, and maxActiveMillis is 300 days after start.
        val start = System.currentTimeMillis() + days * 86_400_000L
        // Gson fills SearchData reflectively, so the JSON keys must match its field names. The
        // search is a return trip (tripType R) with one ADT passenger and cabin E.
        return Gson().fromJson("""{"valid":true,"tripData":{"tabs":[{"code":"R","title":"Return","additionalText":""},{"code":"O","title":"One way","additionalText":"","index":1}],"selected":0},
            "airportData":{"depCode":"LHR","depName":"London Heathrow","arrCode":"CDG","arrName":"Paris Charles de Gaulle"},
            "calendarData":{"depDay":"3","depMonth":"May","depYear":"2030","tripType":"R","startMillis":$start,"endMillis":${start + 7 * 86_400_000L},"startZone":{"first":$start,"second":"UTC"},"endZone":{"first":$start,"second":"UTC"},"maxActiveMillis":${start + 300 * 86_400_000L}},
            "passengerList":{"countLabel":"1","count":1,"passengers":[{"type":"ADT","count":1,"maxCount":9}]},"cabinClass":{"selectedIndex":0,"item":{"code":"E","name":"Economy"}},
            "flightOptions":{"visible":true,"checked":false}}""", SearchData::class.java)
    }

    /**
     * Returns the text of the most recent toast's message view, or null when no toast has been
     * shown or its view has no android.R.id.message child.
     */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()

    /**
     * getValue is called first so ConfigStore has loaded and its static siteParams object exists.
     * The reflected put then overrides one entry in place, and later reads through ConfigStore see
     * the new value.
     */
    private fun config(key: String, value: String) {
        ConfigStore.getValue(key)
        val field = ConfigStore::class.java.getDeclaredField("siteParams")
        field.isAccessible = true
        (field.get(null) as JSONObject).put(key, value)
    }

    /**
     * Delivers a RESULT_OK result to the page, as a closing picker or dialog would. It then runs
     * the looper for the full five seconds, so the resulting store actions, backend requests and
     * any dialog the page opens next are all in place.
     */
    private fun pick(page: SearchPageFragment, requestCode: Int, extras: Intent) {
        page.onActivityResult(requestCode, Activity.RESULT_OK, extras)
        waitFor { false }
    }

    /**
     * Returns the most recently added fragment of type T in the activity's fragment manager, or
     * null if there is none. reified lets filterIsInstance check T at runtime.
     */
    private inline fun <reified T : DialogFragment> dialog(): T? =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    /**
     * An unmeasured RecyclerView in a test activity has no children. Measuring it and laying it
     * out in a 1000 by 3000 box makes it create and bind the rows that fit, which are returned in
     * display order.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 3000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun theSearchPageShowsTheDefaultSearch() {
        val page = show()
        // Exactly one entry means the page was created once and reported the tag
        // search_page_fragment.
        assertEquals(listOf("search_page_fragment"), tags)
        assertEquals("Select", page.airportSelector.departureAirportCode.text.toString())
        assertEquals(2, page.tabView.tabLayout.tabCount)
        assertEquals("1", page.passengerSelector.fieldSelectorText.text.toString())
        assertEquals("Economy", page.cabinSelector.fieldSelectorText.text.toString())
    }

    @Test
    fun aRecentSearchFromHomeFillsTheForm() {
        // The bundle carries a SearchData under searchData, the way a chosen recent search
        // arrives. show returns as soon as any departure text appears, so the test waits again for
        // LHR itself.
        val page = show(Bundle().apply { putParcelable("searchData", search(10)) })
        waitFor { page.airportSelector.departureAirportCode.text.toString() == "LHR" }
        assertEquals("LHR", page.airportSelector.departureAirportCode.text.toString())
        assertEquals("CDG", page.airportSelector.arrivalAirportCode.text.toString())
    }

    @Test
    fun aPickedDepartureOpensTheArrivalPickerWithItsRoutesOnly() {
        val page = show()
        // The picker's result is a single airport extra of the form code#name. The assertions show
        // it sets the departure and leaves the arrival unset.
        pick(page, 4, Intent().putExtra("airport", "LHR#London Heathrow"))
        waitFor { dialog<AutocompleteDialog>() != null }
        assertEquals("LHR", page.airportSelector.departureAirportCode.text.toString())
        assertEquals("Select", page.airportSelector.arrivalAirportCode.text.toString())
        val arrivals = dialog<AutocompleteDialog>()!!.requireView().findViewById<android.widget.ListView>(com.dalrotia.mdp.uikit.R.id.airport_list)
        // The arrival list holds AutocompleteItems. Comparing the full list of codes checks both
        // which destinations LHR serves and their order, not just membership.
        val codes = (0 until arrivals.adapter.count).map { (arrivals.adapter.getItem(it) as AutocompleteDialog.AutocompleteItem).code }
        assertEquals(listOf("CDG", "JFK", "FRA", "MAD"), codes)
    }

    @Test
    fun theCalendarsDatesReachTheDateSelector() {
        val page = show()
        // Clicking the date field opens the calendar dialog. Its result is then injected by hand
        // rather than chosen in the dialog.
        page.dateSelector.performClick()
        waitFor { dialog<CalendarDialog>() != null }
        assertTrue(dialog<CalendarDialog>() != null)
        // FROM_DATE and TO_DATE are epoch millis, here 20 and 22 days ahead. The field shows only
        // the day of the month, so the expectation is computed with Calendar in the default time
        // zone.
        val start = System.currentTimeMillis() + 20 * 86_400_000L
        pick(page, 3, Intent().putExtra("FROM_DATE", start).putExtra("TO_DATE", start + 2 * 86_400_000L))
        val day = java.util.Calendar.getInstance().apply { timeInMillis = start }.get(java.util.Calendar.DAY_OF_MONTH)
        assertEquals(day.toString(), page.dateSelector.depDateView.text.toString())
    }

    @Test
    fun withRouteSaleTheDatesWaitForBothAirportsAndOpenOnTheRoutesWindow() {
        // The flag is set before show, so the page is built with route sale on and the date field
        // locked with its empty view showing.
        config("flightRouteSaleEnabled", "true")
        val page = show()
        assertFalse(page.dateSelector.dateSelectorView.isClickable)
        assertEquals(View.VISIBLE, page.dateSelector.emptyView.visibility)
        pick(page, 4, Intent().putExtra("airport", "LHR#London Heathrow"))
        assertEquals("LHR", page.airportSelector.departureAirportCode.text.toString())
        // A departure alone leaves the dates locked; only the second airport unlocks them.
        assertFalse(page.dateSelector.dateSelectorView.isClickable)
        // LHR to MAD is on sale from day 30 to day 200 (stubs/backend/data.json)
        pick(page, 5, Intent().putExtra("airport", "MAD#Madrid"))
        assertEquals("MAD", page.airportSelector.arrivalAirportCode.text.toString())
        assertTrue(page.dateSelector.dateSelectorView.isClickable)
        // The route's sale window is held in the store's routeRestriction search data, which is
        // what the calendar opens on. The 29- and 201-day bounds leave a day of slack on each
        // side, so the check does not depend on the hour at which the test runs.
        val calendar = EventBus.getStore().state.routeRestriction!!.searchData!!.calendarData
        assertTrue(calendar.minActiveMillis > System.currentTimeMillis() + 29 * 86_400_000L)
        assertTrue(calendar.maxActiveMillis < System.currentTimeMillis() + 201 * 86_400_000L)
    }

    @Test
    fun thePassengerDialogReturnsTheEditedListOnDoneAndTheOriginalOnCancel() {
        val page = show()
        page.passengerSelector.performClick()
        waitFor { dialog<PaxDialogFragment>() != null }
        var pax = dialog<PaxDialogFragment>()!!.requireView()
        (rows(pax.findViewById(R.id.pax_list_View))[0] as PaxRowView).counterView.plusButtonView.performClick()
        pax.findViewById<View>(R.id.done_button).performClick()
        waitFor { page.passengerSelector.fieldSelectorText.text.toString() == "2" }
        assertEquals("2", page.passengerSelector.fieldSelectorText.text.toString())

        page.passengerSelector.performClick()
        // This waits for a dialog whose view exists, not just an attached instance, before reading
        // its rows.
        waitFor { dialog<PaxDialogFragment>()?.view != null }
        pax = dialog<PaxDialogFragment>()!!.requireView()
        (rows(pax.findViewById(R.id.pax_list_View))[1] as PaxRowView).counterView.plusButtonView.performClick()
        // Cancel drops the passenger just added on the second row, so the selector keeps the 2
        // confirmed by Done.
        pax.findViewById<View>(R.id.cancel_button).performClick()
        waitFor { false }
        assertEquals("2", page.passengerSelector.fieldSelectorText.text.toString())
    }

    @Test
    fun infantsStayWithinAdultsTheTotalWithinTheLimitAndTheLastSeatedPassengerIsLocked() {
        val page = show()
        page.passengerSelector.performClick()
        waitFor { dialog<PaxDialogFragment>() != null }
        val list = dialog<PaxDialogFragment>()!!.requireView().findViewById<RecyclerView>(R.id.pax_list_View)
        fun row(i: Int) = rows(list)[i] as PaxRowView
        fun counts() = (0..2).map { row(it).counterView.counterTextView.text.toString() }
        // With a single passenger on the first row and none elsewhere, minus is disabled, since
        // removing them would leave nobody seated.
        assertFalse(row(0).counterView.minusButtonView.isEnabled)
        row(2).counterView.plusButtonView.performClick()
        // The third row can rise only to the first row's count. At 1 and 1 its plus is disabled.
        assertEquals(listOf("1", "0", "1"), counts())
        assertFalse(row(2).counterView.plusButtonView.isEnabled)
        row(0).counterView.plusButtonView.performClick()
        row(2).counterView.plusButtonView.performClick()
        // Trace: the first row goes to 2, the third to 2, then lowering the first row back to 1
        // also pulls the third down to 1, giving 1, 0, 1.
        row(0).counterView.minusButtonView.performClick()
        assertEquals(listOf("1", "0", "1"), counts())
        repeat(7) { row(0).counterView.plusButtonView.performClick() }
        row(1).counterView.plusButtonView.performClick()
        // Seven more on the first row give 8, 0, 1, a total of 9. The plus on the second row is
        // refused, and the max-passengers message is toasted.
        assertEquals(listOf("8", "0", "1"), counts())
        assertEquals(ConfigStore.getString("tx_merciapps_max_pax"), toast())
    }

    @Test
    fun minusUndoesPlusForATypeAtItsMinimum() {
        // The second row starts at 0. Plus then minus must bring it back to 0, not leave it at 1
        // or push it below 0.
        show().passengerSelector.performClick()
        waitFor { dialog<PaxDialogFragment>() != null }
        val list = dialog<PaxDialogFragment>()!!.requireView().findViewById<RecyclerView>(R.id.pax_list_View)
        (rows(list)[1] as PaxRowView).counterView.plusButtonView.performClick()
        (rows(list)[1] as PaxRowView).counterView.minusButtonView.performClick()
        assertEquals("0", (rows(list)[1] as PaxRowView).counterView.counterTextView.text.toString())
    }

    @Test
    fun theCabinDialogChoosesTheCabinUnlessCabinsAreHidden() {
        val page = show()
        page.cabinSelector.performClick()
        waitFor { dialog<CabinDialogFragment>() != null }
        val list = dialog<CabinDialogFragment>()!!.requireView().findViewById<RecyclerView>(R.id.cabin_list_view)
        // The second cabin row is Business. Selecting it closes the dialog and updates the
        // selector.
        rows(list)[1].performClick()
        waitFor { page.cabinSelector.fieldSelectorText.text.toString() == "Business" }
        assertEquals("Business", page.cabinSelector.fieldSelectorText.text.toString())

        config("appHideCabinClass", "true")
        // With the cabin class hidden in config, a newly shown page collapses the cabin holder.
        // The first page stays attached but is not checked again.
        assertEquals(View.GONE, show().cabinHolder.visibility)
    }

    @Test
    fun theRecentSearchIconToastsWhenThereAreNone() {
        val page = show()
        // The third header icon opens recent searches. When there are none, it shows a toast
        // instead of a dialog.
        page.pageHeader.pageHeaderIcon3.performClick()
        waitFor { toast() != null }
        assertEquals(ConfigStore.getString("tx_merciapps_no_recent_search"), toast())
    }

    @Test
    fun aPickedRecentSearchInThePastAsksForNewDates() {
        // One recent search whose outbound date lies three days in the past is stored as a JSON
        // list under recent_search_data_key before the page is shown.
        DatabaseStore.addOrUpdateData("recent_search_data_key", Gson().toJson(listOf(search(-3))))
        val page = show()
        page.pageHeader.pageHeaderIcon3.performClick()
        waitFor { dialog<app.search.recent.RecentSearchDialog>()?.view != null }
        val list = dialog<app.search.recent.RecentSearchDialog>()!!.requireView()
            .findViewById<RecyclerView>(com.dalrotia.mdp.uikit.R.id.recent_search_list)
        // The dialog loads its rows asynchronously, so this waits until the single stored search
        // is bound before clicking it.
        waitFor { list.adapter!!.itemCount == 1 }
        rows(list)[0].findViewById<View>(com.dalrotia.mdp.uikit.R.id.dhp_recent_card_container).performClick()
        waitFor { false }
        // Picking the outdated search keeps its airports but drops its dates. The date field shows
        // its empty view, and a toast asks for new dates.
        assertEquals(ConfigStore.getString("tx_merciapps_select_travel_dates"), toast())
        assertEquals("LHR", page.airportSelector.departureAirportCode.text.toString())
        assertEquals(View.VISIBLE, page.dateSelector.emptyView.visibility)
    }

    @Test
    fun withoutAirportsTheSearchButtonMarksTheFields() {
        val page = show()
        page.searchButton.performClick()
        waitFor { false }
        assertEquals(ConfigStore.getString("tx_merciapps_no_airports_selected"), toast())
        // With no airports set, the click only toasts; no activity is started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aSearchPostsTheAvailabilityRequestWithItsPromoCodeInTheWebViewAndOfflineItToasts() {
        val page = show(Bundle().apply { putParcelable("searchData", search(10)) })
        waitFor { page.airportSelector.arrivalAirportCode.text.toString() == "CDG" }
        page.promoCodeInput.textInputEditText.setText("SPRING25")
        page.searchButton.performClick()
        waitFor { false }
        // nextStartedActivity hands back the intent of the activity started by the click, here the
        // web view with the availability URL and form parameters.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals(ConfigStore.getValue("availabilityUrl"), intent.getStringExtra("WV_REQ_URL"))
        // The parameters are joined with &, and containsAll checks that each expected pair is
        // present regardless of order.
        val params = intent.getStringExtra("WV_REQ_PARAMS")!!.split("&")
        assertTrue(params.containsAll(listOf("B_LOCATION_1=LHR", "E_LOCATION_1=CDG", "TRIP_TYPE=R", "TRAVELLER_TYPE_1=ADT", "PROMOCODE=SPRING25")))

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the active network makes the next click toast at once. The assertion follows
        // without any looper pumping, so that path is synchronous.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        page.searchButton.performClick()
        assertEquals(ConfigStore.getString("tx_merciapps_no_internet"), toast())
    }

    @Test
    fun repeatingASearchKeepsTheOtherRecentSearches() {
        val page = show(Bundle().apply { putParcelable("searchData", search(10)) })
        waitFor { page.airportSelector.arrivalAirportCode.text.toString() == "CDG" }
        // Snapshots the stored recent list, searches, waits for the stored value to change, and
        // returns the arrival code of each stored search in stored order.
        fun searched(): List<String> {
            val before = DatabaseStore.getNow("recent_search_data_key")
            page.searchButton.performClick()
            waitFor { DatabaseStore.getNow("recent_search_data_key") != before }
            return Gson().fromJson(DatabaseStore.getNow("recent_search_data_key"), Array<SearchData>::class.java).map { it.airportData.arrCode }
        }
        searched()
        pick(page, 5, Intent().putExtra("airport", "JFK#New York JFK"))
        searched()
        // The third search repeats JFK. The list keeps it once, at the front, and CDG is still
        // there behind it.
        assertEquals(listOf("JFK", "CDG"), searched())
    }

    @Test
    fun aLastSearchPastTheBookingWindowGetsNewDatesOfTheConfiguredTripLength() {
        // Dates past today's 361-day window, as after the device clock went back.
        DatabaseStore.addOrUpdateData("search_data_key", Gson().toJson(search(400)))
        val page = show()
        waitFor { page.airportSelector.arrivalAirportCode.text.toString() == "CDG" }
        // Day of the month reached by adding the given number of days to today, in the default
        // time zone.
        fun day(days: Int) = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DATE, days) }.get(java.util.Calendar.DAY_OF_MONTH).toString()
        // returnDayRange 7 and departureUIOffsetDate 0: the trip ends on the window's last day.
        assertEquals(day(354), page.dateSelector.depDateView.text.toString())
        // The return date is 361 days out, seven days after the departure.
        assertEquals(day(361), page.dateSelector.arrDateView.text.toString())
    }

    @Test
    fun theLastSearchIsStoredAndShownOnTheNextVisit() {
        val page = show()
        pick(page, 5, Intent().putExtra("airport", "JFK#New York JFK"))
        // Picking an arrival makes the page persist the current search under search_data_key. The
        // wait ends when that stored JSON mentions JFK.
        waitFor { DatabaseStore.getNow("search_data_key")?.contains("JFK") == true }
        activity.supportFragmentManager.beginTransaction().remove(page).commitNow()
        // Removing the page and installing a fresh store drops all in-memory state, so only the
        // stored search can bring JFK back on the next page.
        EventBus.setStore(Store<AppState>({ action, state -> appReducer(action, state) }, null))
        val next = show()
        waitFor { next.airportSelector.arrivalAirportCode.text.toString() == "JFK" }
        assertEquals("JFK", next.airportSelector.arrivalAirportCode.text.toString())
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() {
            // Starts the server once for the class, asking for port 0, and publishes the returned
            // port before any test builds a URL.
            System.setProperty("backend.port", BackendServer.start(0).toString())
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            BackendServer.stop()
            // Clearing the property keeps a later test class from seeing the port of a server that
            // has stopped.
            System.clearProperty("backend.port")
        }
    }
}
