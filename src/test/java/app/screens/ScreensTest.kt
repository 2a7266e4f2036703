/*
 * Opens the Settings, More, Flight status, Check-in and Timetable screens through their companion
 * factories, each in a new AppCompatActivity, with callbacks that record fragment events. A
 * backend started on a free port serves the whole class, and each test gets a fresh AppState
 * store. Results are read from views, preferences, DatabaseStore, the store's stateEvent and the
 * next started activity. Screens that fetch data are awaited by polling, because their answers
 * come back after show returns.
 */
package app.screens

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.R
import app.bus.EventBus
import app.checkin.ui.CheckInFragment
import app.core.common.data.model.button.CustomButton
import app.core.navigation.FragmentCallbacks
import app.flightstatus.ui.FlightStatusFragment
import app.more.ui.MoreFragment
import app.settings.SettingsFragment
import app.timetable.ui.TimeTableFragment
import backend.BackendServer
import com.dalrotia.mdp.appState.reducer.appReducer
import com.dalrotia.mdp.appState.state.AppState
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import com.dalrotia.mdp.shared.info.AppInfo
import com.dalrotia.mdp.uikit.airportselector.AirportSelector
import com.dalrotia.mdp.webview.WebViewActivity
import com.travel.app.base.storage.DatabaseStore
import core.shared.mobile.features.events.navigation.TripsUpdatedEvent
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.rekotlin.Store
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** The Settings, More and Flight status screens as FragmentNavigator makes them, in a plain activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreensTest {
    /**
     * Records each callback in order as created:TAG or selected:TAG, so tests can check both which
     * fragment reported and in what order.
     */
    private val tags = ArrayList<String>()
    private val callbacks = object : FragmentCallbacks {
        override fun onFragmentCreated(tag: String) { tags.add("created:$tag") }
        override fun onFragmentSelected(tag: String) { tags.add("selected:$tag") }
    }

    @Before
    fun setUp() {
        // A fresh store for each test, so stateEvent assertions see only this test's dispatches.
        EventBus.setStore(Store<AppState>({ action, state -> appReducer(action, state) }, null))
    }

    /**
     * Each call builds its own activity. Arguments are set before the fragment is attached, so its
     * creation already sees them.
     */
    private fun <F : Fragment> show(fragment: F, arguments: Bundle? = null): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fragment.arguments = arguments
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    /**
     * Runs only what is queued now; waitFor repeats it for work posted later.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 5 ms for up to 10 s and returns quietly on timeout, leaving the next assertion
     * to report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(5)
        }
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun Fragment.switch(id: Int) = requireView().findViewById<Switch>(id)

    private fun prefs() = AppPreferences.getPreferences()

    @Test
    fun settingsShowsLanguageCountryAndVersionsAndAPickedLanguageRestartsTheApp() {
        val settings = show(SettingsFragment.companion.create(callbacks))
        // The factory reports creation, then selection, once each.
        assertEquals(listOf("created:SETTINGS_FRAGMENT", "selected:SETTINGS_FRAGMENT"), tags)
        assertEquals("English", settings.text(R.id.languageValue))
        assertEquals("United Kingdom", settings.text(R.id.countryValue))
        assertEquals("Application version", settings.text(R.id.applicationVersionLabel))

        // The extra is named airport even for a language. Its text before # becomes the language,
        // so fr#Français sets fr, and the store ends at RESTART.
        settings.onActivityResult(112, Activity.RESULT_OK, Intent().putExtra("airport", "fr#Français"))
        assertEquals("fr", AppInfo.getLanguage())
        assertEquals("RESTART", EventBus.getStore().state.stateEvent?.action)
    }

    @Test
    fun aPickedCountryIsShownStoredAndAnnounced() {
        val settings = show(SettingsFragment.companion.create(callbacks))
        // For the country pick FR#France, the name is shown, the code is stored under COUNTRY_SITE
        // and COUNTRY_CHANGE is dispatched.
        settings.onActivityResult(111, Activity.RESULT_OK, Intent().putExtra("airport", "FR#France"))
        assertEquals("France", settings.text(R.id.countryValue))
        assertEquals("FR", prefs().getString("COUNTRY_SITE", null))
        assertEquals("COUNTRY_CHANGE", EventBus.getStore().state.stateEvent?.action)
    }

    @Test
    fun theNotificationSwitchesStoreTheUsersChoice() {
        val settings = show(SettingsFragment.companion.create(callbacks))
        assertTrue(settings.switch(R.id.notificationToggleSwitch).isChecked)
        settings.switch(R.id.notificationToggleSwitch).performClick()
        settings.switch(R.id.remindersToggleSwitch).performClick()
        // Reading with a default of true means false can only come from a stored value.
        assertFalse(prefs().getBoolean("pref_marketing_promotion", true))
        assertFalse(prefs().getBoolean("pref_local_notification", true))
    }

    @Test
    fun withSystemNotificationsOffTheSwitchesStayOffAndTurningOneOnOnlyAsks() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Turned off before show, because the screen reads this setting when it is created.
        shadowOf(manager).setNotificationsEnabled(false)
        val settings = show(SettingsFragment.companion.create(callbacks))
        assertFalse(settings.switch(R.id.notificationToggleSwitch).isChecked)
        assertFalse(prefs().getBoolean("pref_marketing_promotion", true))

        settings.switch(R.id.notificationToggleSwitch).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Notifications", shadowOf(dialog).title)
        // Still false after the click, because the switch only opens a dialog and stores nothing;
        // dismissing that dialog leaves the switch off.
        assertFalse(prefs().getBoolean("pref_marketing_promotion", true))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(settings.switch(R.id.notificationToggleSwitch).isChecked)
    }

    @Test
    fun theCalendarSwitchAsksForThePermissionBeforeStoringAndADenialTurnsItOff() {
        val settings = show(SettingsFragment.companion.create(callbacks))
        settings.switch(R.id.calendarToggleSwitch).performClick()
        assertEquals("Calendar access", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // The dialog comes before any stored change, and the default of false shows that nothing
        // true was written.
        assertFalse(prefs().getBoolean("allow_access_calendar", false))

        val calendar = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Request code 3 with a granted result stores the choice. An empty grant array, as Android
        // sends for an interrupted request, counts as a denial and unchecks the switch.
        settings.onRequestPermissionsResult(3, calendar, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(prefs().getBoolean("allow_access_calendar", false))
        settings.onRequestPermissionsResult(3, calendar, intArrayOf())
        assertFalse(prefs().getBoolean("allow_access_calendar", true))
        assertFalse(settings.switch(R.id.calendarToggleSwitch).isChecked)
    }

    @Test
    fun moreListsTheOverflowButtonsAndHandsOnTheTappedOne() {
        // The button is put in the store before show, so More finds it when it builds its list.
        val settingsButton = CustomButton("settings", 6, "SETTING", "Settings")
        EventBus.getStore().dispatch(TripsUpdatedEvent(listOf(settingsButton)))
        var opened: CustomButton? = null
        val more = show(MoreFragment.companion.create(callbacks) { opened = it })
        val list = more.requireView().findViewById<LinearLayout>(R.id.moreButtonList)
        assertEquals(1, list.childCount)
        assertEquals("Settings", (list.getChildAt(0) as TextView).text.toString())
        list.getChildAt(0).performClick()
        // The callback receives the same button that was dispatched.
        assertEquals(settingsButton, opened)
    }

    @Test
    fun flightStatusShowsTheBookedFlightsCurrentTerminal() {
        // The arguments name a booking, a last name and a flight number. The screen asks the
        // backend on creation, so the test waits for a row.
        val args = Bundle()
        args.putString("REC_LOC", "ABC123")
        args.putString("LAST_NAME", "Berg")
        args.putString("FLIGHT_NUMBER", "101")
        val status = show(FlightStatusFragment.companion.create(callbacks), args)
        val list = status.requireView().findViewById<LinearLayout>(R.id.flightStatusList)
        waitFor { list.childCount > 0 }
        assertEquals(1, list.childCount)
        val row = (list.getChildAt(0) as TextView).text.toString()
        // Passing the row as the assertion message shows the actual text when the check fails.
        assertTrue(row, row.startsWith("Flight 101") && row.endsWith("Terminal: 5"))
        assertTrue(tags.contains("selected:FLIGHT_STATUS_FRAGMENT"))
    }

    @Test
    fun flightStatusShowsTheBackendsMessageForAWrongName() {
        val status = show(FlightStatusFragment.companion.create(callbacks))
        // requestStatus is called directly with a name the backend rejects. Its message lands in
        // flightStatusMessage and no rows are added.
        status.requestStatus("ABC123", "Nobody")
        val message = status.requireView().findViewById<TextView>(R.id.flightStatusMessage)
        waitFor { message.text.isNotEmpty() }
        assertEquals("The last name does not match this booking.", message.text.toString())
        assertEquals(0, status.requireView().findViewById<LinearLayout>(R.id.flightStatusList).childCount)
    }

    @Test
    fun checkInListsTheTripsOpenForCheckInAndOpensTheirPage() {
        val now = System.currentTimeMillis()
        val hour = 3_600_000L
        // Three bookings sit under newList: ABC123 leaves in 5 h, DEF456 in 72 h, and GHI789 in 5
        // h but is already checked in. Only ABC123 is expected in the list.
        val trips = """{"newList": {
            "ABC123": [{"recordLocator": "ABC123", "lastName": "Berg", "originCity": "London", "destinationCity": "Paris", "departureTime": ${now + 5 * hour}}],
            "DEF456": [{"recordLocator": "DEF456", "lastName": "Berg", "originCity": "Paris", "destinationCity": "Rome", "departureTime": ${now + 72 * hour}}],
            "GHI789": [{"recordLocator": "GHI789", "lastName": "Berg", "originCity": "Rome", "destinationCity": "Oslo", "departureTime": ${now + 5 * hour}, "isCheckedIn": true}]}}"""
        var written = false
        // The write is awaited through its callback, so the fragment reads all three bookings.
        DatabaseStore.write("DB_TRIPLIST", trips) { written = true }
        waitFor { written }
        val checkIn = show(CheckInFragment.companion.create(callbacks))
        val list = checkIn.requireView().findViewById<LinearLayout>(R.id.checkInTripList)
        waitFor { list.childCount > 0 }
        assertEquals(1, list.childCount)
        list.getChildAt(0).performClick()
        // The row opens WebViewActivity as SSCI, with a URL carrying the locator and the last
        // name.
        val page = shadowOf(checkIn.requireActivity()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals("SSCI", page.getStringExtra("WV_TYPE"))
        assertTrue(page.getStringExtra("WV_REQ_URL")!!.endsWith("/web/checkin?REC_LOC=ABC123&DIRECT_RETRIEVE_LASTNAME=Berg"))
        assertTrue(tags.contains("selected:CHECKIN_FRAGMENT"))
    }

    @Test
    fun timetableKeepsTheChosenAirportsAndOpensTheTimetablePage() {
        val timetable = show(TimeTableFragment.companion.create(callbacks))
        // Waits for the timetable data before reading the header.
        waitFor { timetable.timeTableData != null }
        assertEquals("Timetable", timetable.pageHeader.pageHeaderText.text.toString())
        // Result 201 brings the departure, which the selector then shows as LHR; result 202 brings
        // the other airport, CDG.
        timetable.onActivityResult(201, Activity.RESULT_OK, Intent().putExtra("airport", "LHR#London Heathrow"))
        timetable.onActivityResult(202, Activity.RESULT_OK, Intent().putExtra("airport", "CDG#Paris Charles de Gaulle"))
        val selector = timetable.requireView().findViewById<AirportSelector>(R.id.timeTableAirportSelector)
        assertEquals("LHR", selector.departureAirportCode.text.toString())
        var stored: String? = null
        // The choice is stored under TIME_TABLE without blocking, so the test polls until CDG
        // appears and then checks that LHR is there too.
        waitFor { DatabaseStore.getNow("TIME_TABLE")?.also { stored = it }?.contains("CDG") == true }
        assertTrue(stored!!.contains("LHR"))

        timetable.showTimeTable()
        var page: Intent? = null
        // The page may start after a delay, so the test polls for the next started activity.
        waitFor { shadowOf(timetable.requireActivity()).nextStartedActivity?.also { page = it } != null }
        assertEquals("TIMETABLE", page!!.getStringExtra("WV_SOURCE"))
        assertTrue(page!!.getStringExtra("WV_REQ_PARAMS")!!.contains("LHR"))
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Port 0 asks for any free port, and the number start returns is published as
            // backend.port.
            System.setProperty("backend.port", BackendServer.start(0).toString())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            BackendServer.stop()
            // Cleared so later test classes do not pick up a stopped server's port.
            System.clearProperty("backend.port")
        }
    }
}
