/*
 * Covers the trip data flows behind My trips against the local BackendServer. These include
 * merging a frequent-flyer account's bookings into the stored list, clearing the refreshing flag
 * whether a refresh works or fails, and opening stored boarding passes from a trip card down to
 * the pass page. They also cover a web check-in whose passes reach storage through the JavaScript
 * bridge, check-in window arithmetic, and the delayed scheduling of destination image jobs. Tests
 * seed DB_TRIPLIST and DB_SSCI_BOARDINGPASS through TripsTestSupport and DatabaseStore, then drive
 * the real fragments and activities under Robolectric. They wait with idleUntil for the store, the
 * views or storage to change.
 */
package app.trips

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.boardingpass.ui2.BoardingPassFragment
import app.bus.EventBus
import app.checkin.boardingpass.CheckInWindows
import app.checkin.ui.CheckInFragment
import app.core.navigation.FragmentCallbacks
import app.model.data.trip.Trip
import app.trips.TripsTestSupport.idleUntil
import app.trips.TripsTestSupport.openTrips
import app.trips.TripsTestSupport.read
import app.trips.TripsTestSupport.storeTrip
import app.trips.refresh.TripRefreshManager
import app.trips.sync.DestinationImageScheduler
import backend.BackendServer
import com.dalrotia.mdp.boardingpasspage.boardingpassdetailspage.BoardingPassActivity
import com.dalrotia.mdp.webview.WebViewActivity
import com.google.gson.Gson
import com.travel.app.base.storage.DatabaseStore
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import redux.models.boardingpass.BoardingPass
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Date

/** The frequent-flyer refresh, boarding passes, check-in windows and destination images. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TripSyncTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() {
            // Port 0 lets the server pick a free port, and the port it actually bound is what gets
            // published.
            System.setProperty("backend.port", BackendServer.start(0).toString())
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            BackendServer.stop()
            // Cleared once the server is down, so no later class reads a dead port.
            System.clearProperty("backend.port")
        }
    }

    /**
     * A fresh store before each test keeps events and boarding pass data from leaking between
     * tests.
     */
    @Before
    fun store() = TripsTestSupport.newStore()

    @Test
    fun theFrequentFlyerTripsAreMergedIntoTheStoredList() {
        // QWE456 is stored first as a booking added by reference, so the merge has to keep it next
        // to the account's bookings.
        storeTrip("QWE456", "Okafor")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: Boolean? = null
        // The manager gets the activity through a WeakReference. The callback records the success
        // flag that the wait below polls.
        TripRefreshManager(WeakReference(activity)) { result = it }.requestTrips("DR", "100200300", "Berg", true)
        idleUntil { result != null }
        assertEquals(true, result)
        val newList = JSONObject(read("DB_TRIPLIST")).getJSONObject("newList")
        // JSONObject keys carry no guaranteed order, so they are sorted before comparing. The
        // account adds ABC123 and GHJ789 to the stored QWE456.
        assertEquals(listOf("ABC123", "GHJ789", "QWE456"), newList.keys().asSequence().sorted().toList())
        // Bookings that come from the account carry the account number in isFFLinked, while
        // QWE456, stored by reference, gets no such field.
        assertEquals("100200300", newList.getJSONArray("GHJ789").getJSONObject(0).getString("isFFLinked"))
        assertFalse(newList.getJSONArray("QWE456").getJSONObject(0).has("isFFLinked"))
        assertEquals("DISPATCH_TO_WATCH", EventBus.getStore().state.stateEvent?.action)
    }

    @Test
    fun aFrequentFlyerRefreshLeavesNoTripRefreshingWhetherItWorksOrFails() {
        // A booking an earlier refresh linked to the account, which the account no longer lists.
        storeTrip("QWE456", "Okafor")
        val stored = JSONObject(read("DB_TRIPLIST"))
        // Links QWE456 to the same account number that both refreshes below use.
        stored.getJSONObject("newList").getJSONArray("QWE456").getJSONObject(0).put("isFFLinked", "100200300")
        // The edited list overwrites DB_TRIPLIST directly, with no completion callback.
        DatabaseStore.write("DB_TRIPLIST", stored.toString(), null)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: Boolean? = null
        TripRefreshManager(WeakReference(activity)) { result = it }.requestTrips("DR", "100200300", "Berg", true)
        // The first refresh has the matching last name and succeeds. The next wait checks that no
        // stored trip is still flagged isRefreshing afterwards.
        idleUntil { result == true }
        idleUntil { TripRepository.parseTrips(read("DB_TRIPLIST")!!).none { it.isRefreshing } }
        // Reset so the wait that follows sees only the second refresh's answer.
        result = null
        // With this last name the backend refuses the account lookup, so the callback reports
        // false. The stored trips must still all end up not refreshing.
        TripRefreshManager(WeakReference(activity)) { result = it }.requestTrips("DR", "100200300", "Smith", true)
        idleUntil { result == false }
        idleUntil { TripRepository.parseTrips(read("DB_TRIPLIST")!!).none { it.isRefreshing } }
    }

    @Test
    fun aCheckedInTripOpensItsBoardingPasses() {
        storeTrip("GHJ789", "Berg")
        // As the check-in page stores them: the trip's passes under DB_SSCI_BOARDINGPASS.
        val passes = JSONObject(read("DB_TRIPLIST")).getJSONObject("newList").getJSONArray("GHJ789").getJSONObject(0).getJSONArray("boardingPasses")
        // With these passes stored, the card's secondary button offers the boarding pass.
        DatabaseStore.write("DB_SSCI_BOARDINGPASS", passes.toString(), null)
        val (activity, _) = openTrips()
        idleUntil { activity.findViewById<RecyclerView>(app.trips.R.id.upcomingTripList)?.childCount == 1 }
        val button = activity.findViewById<RecyclerView>(app.trips.R.id.upcomingTripList).getChildAt(0).findViewById<Button>(app.trips.R.id.tripSecondaryBtn)
        assertEquals("Boarding pass", button.text.toString())
        button.performClick()
        // The click dispatches BOARDINGPASSINTERMEDIATE, whose bundle asks the opened page for a
        // back button.
        idleUntil { EventBus.getStore().state.stateEvent?.action == "BOARDINGPASSINTERMEDIATE" }
        val bundle = EventBus.getStore().state.stateEvent!!.bundle!!
        assertTrue(bundle.getBoolean("DISPLAY_BACK"))

        // The intermediate list, as NavigationEventHandler shows it: one card per flight.
        val page = BoardingPassFragment.companion.create(object : FragmentCallbacks {})
        // The page is built here with the event's bundle, since nothing in the test acts on the
        // event itself.
        page.arguments = bundle
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, page).commitNow()
        // The adapter count fills before the cards are laid out, hence the second wait on
        // childCount before clicking.
        idleUntil { activity.findViewById<RecyclerView>(app.R.id.upcomingBoardingPassList)?.adapter?.itemCount == 2 }
        assertEquals("Boarding passes", page.pageHeader.pageHeaderText.text.toString())
        val cards = activity.findViewById<RecyclerView>(app.R.id.upcomingBoardingPassList)
        idleUntil { cards.childCount == 2 }
        // Clicking a card starts BoardingPassActivity, which Robolectric records instead of
        // launching.
        cards.getChildAt(0).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BoardingPassActivity::class.java.name, intent.component!!.className)
        // The recorded intent is replayed into a real activity, so the pass's reference and seat
        // can be read from its views.
        val passActivity = Robolectric.buildActivity(BoardingPassActivity::class.java, intent).setup().get()
        assertEquals("GHJ789", passActivity.findViewById<TextView>(app.boardingpass.R.id.pnrNum).text.toString())
        assertEquals("2A", passActivity.findViewById<TextView>(app.boardingpass.R.id.seatNum).text.toString())
        passActivity.findViewById<View>(app.boardingpass.R.id.infoIcon).performClick()
        // The info icon turns the card to its back side.
        assertEquals(View.VISIBLE, passActivity.findViewById<View>(app.boardingpass.R.id.cardBack).visibility)
    }

    @Test
    fun checkingInATwoPassengerBookingStoresAndOpensBothPasses() {
        // The check-in page as CheckInFragment opens it for the booking, in the web view.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The fragment takes REC_LOC and LAST_NAME from its arguments and starts WebViewActivity,
        // whose intent is read back from the host.
        val checkin = CheckInFragment().apply { arguments = bundleOf("REC_LOC" to "ABC123", "LAST_NAME" to "Berg") }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, checkin).commitNow()
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val webView = web.findCachedViewById(com.dalrotia.mdp.webview.R.id.webview) as WebView
        // The page on the running stand-in (ConfigStore puts the config's checkinUrl on its port).
        val url = URL(shadowOf(webView).lastLoadedUrl)
        assertTrue(url.readText().contains("<button type=\"submit\">Check in</button>"))
        // Its form sent, and the answer's messages handed to the bridge one after the other, as ssci.js does.
        val answer = (url.openConnection() as HttpURLConnection).apply { doOutput = true; outputStream.use { it.write("CHECKIN=true".toByteArray()) } }
        // The greedy group takes everything between "var passes = " and the last semicolon on that
        // line. The !! fails the test if the page has no such line.
        val passes = JSONArray(Regex("var passes = (.*);").find(answer.inputStream.reader().readText())!!.groupValues[1])
        // The object the activity registered under NativeBridge is taken from the shadow and
        // called as the page script would call it.
        val bridge = shadowOf(webView).getJavascriptInterface("NativeBridge") as WebViewActivity.JsBridge
        // A Boarding passes tab is opened, and its first load is awaited before any pass arrives,
        // so the passes must reach a tab that is already showing.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager.beginTransaction()
                .add(android.R.id.content, BoardingPassFragment.companion.create(object : FragmentCallbacks {})).commitNow()
        idleUntil { EventBus.getStore().state.boardingPassData?.isLoaded == true }
        (0 until passes.length()).forEach { bridge.sendMBPData(passes.getJSONObject(it).toString()) }
        // The key may not exist yet, so a missing value counts as an empty array until both passes
        // are written.
        idleUntil { JSONArray(read("DB_SSCI_BOARDINGPASS") ?: "[]").length() == 2 }
        val stored = JSONArray(read("DB_SSCI_BOARDINGPASS"))
        // Both passes are for the same flight, one per passenger, stored in the order they were
        // sent.
        assertEquals(listOf("Anna DR101", "Tom DR101"), (0 until 2).map { stored.getJSONObject(it).let { p -> p.getString("firstName") + " " + p.getString("flightNumber") } })
        // The Boarding passes tab, opened before the check-in, lists them when it shows again.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager.beginTransaction()
                .add(android.R.id.content, BoardingPassFragment.companion.create(object : FragmentCallbacks {})).commitNow()
        // A new tab instance must list both stored passes as upcoming.
        idleUntil { EventBus.getStore().state.boardingPassData?.upcoming?.size == 2 }

        // The booking, now checked in, opens both passes of its flight.
        storeTrip("ABC123", "Berg")
        val (activity, _) = openTrips()
        idleUntil { activity.findViewById<RecyclerView>(app.trips.R.id.upcomingTripList)?.childCount == 2 }
        // ABC123 yields two upcoming cards, and the first card's secondary button opens the
        // intermediate list.
        activity.findViewById<RecyclerView>(app.trips.R.id.upcomingTripList).getChildAt(0).findViewById<Button>(app.trips.R.id.tripSecondaryBtn).performClick()
        idleUntil { EventBus.getStore().state.stateEvent?.action == "BOARDINGPASSINTERMEDIATE" }
        // The intermediate data holds both passengers' passes, in stored order.
        val intermediate = EventBus.getStore().state.stateEvent!!.bundle!!.getParcelableArrayList<BoardingPass>("boardingPassIntermediateData")!!
        assertEquals(listOf("Anna", "Tom"), intermediate.map { it.firstName })
    }

    /**
     * NATIVE graphics gives real bitmap drawing, so the QR code's bitmap has a measurable width.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBoardingPassesPageListsTheStoredPassesAndShowsTheirQrCodeAndBoardingTime() {
        storeTrip("GHJ789", "Berg")
        storeTrip("PST321", "Okafor")
        val newList = JSONObject(read("DB_TRIPLIST")).getJSONObject("newList")
        val passes = JSONArray()
        // The passes of both trips go into one stored array, since DB_SSCI_BOARDINGPASS holds
        // every pass in a single list.
        for (recLoc in listOf("GHJ789", "PST321")) {
            val tripPasses = newList.getJSONArray(recLoc).getJSONObject(0).getJSONArray("boardingPasses")
            (0 until tripPasses.length()).forEach { passes.put(tripPasses.get(it)) }
        }
        DatabaseStore.write("DB_SSCI_BOARDINGPASS", passes.toString(), null)
        // The Boarding passes tab as FragmentNavigator opens it: upcoming and past, a card per flight.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, BoardingPassFragment.companion.create(object : FragmentCallbacks {})).commitNow()
        val upcoming = { activity.findViewById<RecyclerView>(app.R.id.upcomingBoardingPassList) }
        // Two upcoming cards and one past item are awaited, split by the stored passes' times. The
        // adapter count is used for the past list.
        idleUntil { upcoming()?.childCount == 2 && activity.findViewById<RecyclerView>(app.R.id.recyclerView)?.adapter?.itemCount == 1 }
        upcoming()!!.getChildAt(0).performClick()

        // The intent recorded by clicking the first upcoming card opens that card's pass.
        val pass = Robolectric.buildActivity(BoardingPassActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("DR330", pass.findViewById<TextView>(app.boardingpass.R.id.flightNum).text.toString())
        val boarding = pass.findViewById<TextView>(app.boardingpass.R.id.arrTime).text.toString()
        // The boarding time, read from the arrTime view, must come before departure. The check
        // compares the two texts as strings.
        assertTrue(boarding < pass.findViewById<TextView>(app.boardingpass.R.id.deptTime).text.toString())
        val qr = (pass.findViewById<ImageView>(app.boardingpass.R.id.qrCode).drawable as BitmapDrawable).bitmap
        assertTrue(qr != null && qr.width > 0)
    }

    /**
     * Only recordLocator and departureTime are set, and Gson leaves every other Trip field unset.
     */
    private fun trip(departureTime: Long): Trip =
            Gson().fromJson(JSONObject().put("recordLocator", "ABC123").put("departureTime", departureTime).toString(), Trip::class.java)

    @Test
    fun theCheckInWindowOpensAndClosesAroundTheConfiguredHours() {
        val now = Date()
        // One hour in milliseconds.
        val hour = 3_600_000L
        val open = trip(now.time + 10 * hour)
        // Departure is 10 hours ahead and the expected end is 9 hours ahead. So the window closes
        // 1 hour before departure, matching the second part of 24|1.
        CheckInWindows.updateCheckInState(open, now, "24|1", "", false)
        assertTrue(open.isCheckinOpen)
        assertEquals(now.time + 9 * hour, open.windowEnd)

        val soon = trip(now.time + 30 * hour)
        // Departure is 30 hours ahead and the start is 6 hours ahead. So the window opens 24 hours
        // before departure, and the 12 passed here does not move that start.
        CheckInWindows.updateCheckInState(soon, now, "24|1", "12", false)
        assertFalse(soon.isCheckinOpen)
        assertEquals(now.time + 6 * hour, soon.windowStart)

        // Thirty minutes before departure is already past the close, so the window is shut and
        // windowEnd is -1.
        val closed = trip(now.time + hour / 2)
        CheckInWindows.updateCheckInState(closed, now, "24|1", "", false)
        assertFalse(closed.isCheckinOpen)
        assertEquals(-1L, closed.windowEnd)
    }

    @Test
    fun missingDestinationImagesAreRequestedAfterTwoSeconds() {
        storeTrip("ABC123", "Berg")
        val trips = TripRepository.parseTrips(read("DB_TRIPLIST")!!)
        val context = RuntimeEnvironment.getApplication()
        // The work is posted to the main looper's handler, so nothing reaches JobScheduler until
        // virtual time advances.
        DestinationImageScheduler().scheduleDestinationImages(trips, context, Handler(Looper.getMainLooper()))
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // At 1900 ms nothing is pending, and after 200 ms more (2100 ms in all) one job is. So the
        // delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertTrue(scheduler.allPendingJobs.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // single() also fails if more than one job is pending.
        assertEquals(654, scheduler.allPendingJobs.single().id)
    }
}
