/*
 * Drives the My trips list, hosted as openTrips builds it, against the local BackendServer. The
 * tests cover listing stored bookings in the upcoming and past tabs, adding a booking through the
 * add-trip dialog, refusing bad input, and the overflow menu on each card. Each test starts from a
 * fresh store and seeds bookings with storeTrip when it needs them. It then waits with idleUntil
 * until the views, the stored DB_TRIPLIST or the store show the outcome. The server runs once per
 * class, and its port is passed on through the backend.port system property.
 */
package app.trips

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bus.EventBus
import app.trips.TripsTestSupport.idleUntil
import app.trips.TripsTestSupport.openTrips
import app.trips.TripsTestSupport.read
import app.trips.TripsTestSupport.storeTrip
import app.triplist.addtrip.ui.AddTripDialogFragment
import backend.BackendServer
import com.dalrotia.mdp.uikit.pageheader.PageHeader
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** My trips as FragmentNavigator opens it (RETRIEVE), over the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyTripsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() {
            // Port 0 lets the server take any free port, and the port it returns is the one
            // published, so no fixed number is assumed.
            System.setProperty("backend.port", BackendServer.start(0).toString())
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            BackendServer.stop()
            // Cleared after the server stops, so a later test class does not find the port of a
            // server that is gone.
            System.clearProperty("backend.port")
        }
    }

    /**
     * Runs before every test, so each starts from a new app state instead of the events the
     * previous test left.
     */
    @Before
    fun store() = TripsTestSupport.newStore()

    private fun android.app.Activity.list(id: Int): RecyclerView? = findViewById(id)

    /**
     * Reads only the cards the RecyclerView has laid out as children, not the adapter's full
     * count, which is why callers first wait for childCount to reach the number they expect.
     */
    private fun RecyclerView.cardTexts(): List<String> = (0 until childCount).map {
        getChildAt(it).findViewById<TextView>(app.trips.R.id.tripBookingRefText).text.toString()
    }

    @Test
    fun upcomingAndPastTabsShowTheStoredTrips() {
        storeTrip("ABC123", "Berg")
        storeTrip("PST321", "Okafor")
        val (activity, fragment) = openTrips()
        // Both lists fill asynchronously from the stored data, and waiting on both counts avoids
        // asserting on a half-bound list.
        idleUntil { activity.list(app.trips.R.id.upcomingTripList)?.childCount == 2 && activity.list(app.trips.R.id.pastTripList)?.childCount == 1 }
        val upcoming = activity.list(app.trips.R.id.upcomingTripList)!!
        val past = activity.list(app.trips.R.id.pastTripList)!!
        // ABC123 fills both upcoming cards and PST321 the single past card, so one stored booking
        // can yield more than one card.
        assertEquals(listOf("ABC123", "ABC123"), upcoming.cardTexts())
        assertEquals(listOf("PST321"), past.cardTexts())
        assertEquals("My trips", fragment.pageHeader.pageHeaderText.text.toString())
        // Opening the page leaves DISPATCH_TO_WATCH as the last event in the store.
        assertEquals("DISPATCH_TO_WATCH", EventBus.getStore().state.stateEvent?.action)
    }

    /**
     * Opens the add-trip dialog from the header's third icon, fills both fields and presses add.
     * It returns the dialog without waiting for any result, so each test decides what to wait for.
     */
    private fun addTrip(fragment: app.trips.list.view.TripListFragment, recLoc: String, lastName: String): AddTripDialogFragment {
        fragment.requireView().findViewById<PageHeader>(app.trips.R.id.trip_page_header).pageHeaderIcon3.performClick()
        // The dialog appears in the list fragment's parent fragment manager under the tag
        // ADD_TRIP_REQ_TAG, and the wait covers its asynchronous show.
        idleUntil { fragment.parentFragmentManager.findFragmentByTag("ADD_TRIP_REQ_TAG") != null }
        val dialog = fragment.parentFragmentManager.findFragmentByTag("ADD_TRIP_REQ_TAG") as AddTripDialogFragment
        // The input views exist only once the dialog's view is created, so setting text before
        // this point would fail.
        idleUntil { dialog.view != null }
        dialog.addTripRefInput.textInputEditText.setText(recLoc)
        dialog.addTripLastNameInput.textInputEditText.setText(lastName)
        dialog.requireView().findViewById<View>(app.trips.R.id.addTripButton).performClick()
        return dialog
    }

    @Test
    fun addingATripRetrievesStoresAndShowsIt() {
        val (activity, fragment) = openTrips()
        addTrip(fragment, "GHJ789", "Berg")
        val upcoming = activity.findViewById<RecyclerView>(app.trips.R.id.upcomingTripList)
        idleUntil { upcoming.childCount == 1 }
        assertEquals(listOf("GHJ789"), upcoming.cardTexts())
        // The new booking is persisted under its reference inside the newList object of
        // DB_TRIPLIST, not only shown on screen.
        assertTrue(JSONObject(read("DB_TRIPLIST")).getJSONObject("newList").has("GHJ789"))
    }

    @Test
    fun aWrongLastNameShowsTheBackendsErrorAndStoresNothing() {
        val (_, fragment) = openTrips()
        addTrip(fragment, "GHJ789", "Smith")
        // The backend refuses this last name for GHJ789, so the retrieval fails and its error
        // arrives as a toast.
        idleUntil { ShadowToast.getLatestToast() != null }
        // The message is the first TextView among the direct children of the toast's custom view.
        val message = (ShadowToast.getLatestToast().view as android.view.ViewGroup).let { layout ->
            (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<TextView>().first().text.toString()
        }
        assertTrue(message, message.isNotEmpty())
        // A failed retrieval writes nothing, so the stored list is still absent or empty.
        assertTrue(read("DB_TRIPLIST").isNullOrEmpty())
    }

    @Test
    fun aBookingReferenceOfAnotherLengthIsRefusedInTheDialog() {
        val (_, fragment) = openTrips()
        // ABC12 has five characters where the other references have six. The dialog refuses it by
        // itself, and the assertions run right after the click with no wait.
        val dialog = addTrip(fragment, "ABC12", "Berg")
        // The dialog is still added, so it did not close, and only the reference field shows an
        // error.
        assertTrue(dialog.isAdded)
        assertTrue(dialog.addTripRefInput.textInputError.text.toString().contains("Booking reference"))
        assertFalse(dialog.addTripLastNameInput.textInputError.visibility == View.VISIBLE)
    }

    @Test
    fun theTripMenuDeletesATripAndOpensItsFlightStatus() {
        storeTrip("QWE456", "Okafor")
        val (activity, _) = openTrips()
        idleUntil { activity.list(app.trips.R.id.upcomingTripList)?.childCount == 1 }
        val upcoming = activity.list(app.trips.R.id.upcomingTripList)!!

        upcoming.getChildAt(0).findViewById<View>(app.trips.R.id.tripOverFlowBtn).performClick()
        var menu = ShadowPopupMenu.getLatestPopupMenu()
        // The titles are read once and reused for the second popup, so both menus must list their
        // items in the same order.
        val titles = (0 until menu.menu.size()).map { menu.menu.getItem(it).title.toString() }
        // The item is picked by its title and handed straight to the listener the shadow popup
        // holds.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(titles.indexOf("Flight status")))
        val event = EventBus.getStore().state.stateEvent!!
        assertEquals("FLIFO", event.action)
        // Choosing Flight status dispatches a FLIFO event at once, carrying the trip's flight
        // number in its bundle.
        assertEquals("201", event.bundle!!.getString("FLIGHT_NUMBER"))

        // The second choice needs a new popup, so the overflow button is clicked again and the
        // latest popup fetched.
        upcoming.getChildAt(0).findViewById<View>(app.trips.R.id.tripOverFlowBtn).performClick()
        menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(titles.indexOf("Delete trip")))
        // Deletion completes asynchronously. The adapter count reaching zero marks it done before
        // the stored list and the empty view are checked.
        idleUntil { upcoming.adapter!!.itemCount == 0 }
        assertFalse(JSONObject(read("DB_TRIPLIST")).getJSONObject("newList").has("QWE456"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(app.trips.R.id.upcoming_trip_empty_view).visibility)
    }
}
