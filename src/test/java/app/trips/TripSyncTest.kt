package app.trips

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.boardingpass.ui2.BoardingPassFragment
import app.bus.EventBus
import app.checkin.boardingpass.CheckInWindows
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
import com.google.gson.Gson
import com.travel.app.base.storage.DatabaseStore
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
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.Date

/** The frequent-flyer refresh, boarding passes, check-in windows and destination images. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TripSyncTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() {
            System.setProperty("backend.port", BackendServer.start(0).toString())
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            BackendServer.stop()
            System.clearProperty("backend.port")
        }
    }

    @Before
    fun store() = TripsTestSupport.newStore()

    @Test
    fun theFrequentFlyerTripsAreMergedIntoTheStoredList() {
        storeTrip("QWE456", "Okafor")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: Boolean? = null
        TripRefreshManager(WeakReference(activity)) { result = it }.requestTrips("DR", "100200300", "Berg", true)
        idleUntil { result != null }
        assertEquals(true, result)
        val newList = JSONObject(read("DB_TRIPLIST")).getJSONObject("newList")
        assertEquals(listOf("ABC123", "GHJ789", "QWE456"), newList.keys().asSequence().sorted().toList())
        assertEquals("100200300", newList.getJSONArray("GHJ789").getJSONObject(0).getString("isFFLinked"))
        assertFalse(newList.getJSONArray("QWE456").getJSONObject(0).has("isFFLinked"))
        assertEquals("DISPATCH_TO_WATCH", EventBus.getStore().state.stateEvent?.action)
    }

    @Test
    fun aFailedFrequentFlyerRefreshLeavesNoTripRefreshing() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: Boolean? = null
        TripRefreshManager(WeakReference(activity)) { result = it }.requestTrips("DR", "100200300", "Berg", true)
        idleUntil { result == true }
        result = null
        TripRefreshManager(WeakReference(activity)) { result = it }.requestTrips("DR", "100200300", "Smith", true)
        idleUntil { result == false }
        idleUntil { TripRepository.parseTrips(read("DB_TRIPLIST")!!).none { it.isRefreshing } }
    }

    @Test
    fun aCheckedInTripOpensItsBoardingPasses() {
        storeTrip("GHJ789", "Berg")
        // As the check-in page stores them: the trip's passes under DB_SSCI_BOARDINGPASS.
        val passes = JSONObject(read("DB_TRIPLIST")).getJSONObject("newList").getJSONArray("GHJ789").getJSONObject(0).getJSONArray("boardingPasses")
        DatabaseStore.write("DB_SSCI_BOARDINGPASS", passes.toString(), null)
        val (activity, _) = openTrips()
        idleUntil { activity.findViewById<RecyclerView>(app.trips.R.id.upcomingTripList)?.childCount == 1 }
        val button = activity.findViewById<RecyclerView>(app.trips.R.id.upcomingTripList).getChildAt(0).findViewById<Button>(app.trips.R.id.tripSecondaryBtn)
        assertEquals("Boarding pass", button.text.toString())
        button.performClick()
        idleUntil { EventBus.getStore().state.stateEvent?.action == "BOARDINGPASSINTERMEDIATE" }
        val bundle = EventBus.getStore().state.stateEvent!!.bundle!!
        assertTrue(bundle.getBoolean("DISPLAY_BACK"))

        // The intermediate list, as NavigationEventHandler shows it: one card per flight.
        val page = BoardingPassFragment.companion.create(object : FragmentCallbacks {})
        page.arguments = bundle
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, page).commitNow()
        idleUntil { activity.findViewById<RecyclerView>(app.R.id.upcomingBoardingPassList)?.adapter?.itemCount == 2 }
        assertEquals("Boarding passes", page.pageHeader.pageHeaderText.text.toString())
        val cards = activity.findViewById<RecyclerView>(app.R.id.upcomingBoardingPassList)
        idleUntil { cards.childCount == 2 }
        cards.getChildAt(0).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BoardingPassActivity::class.java.name, intent.component!!.className)
        val passActivity = Robolectric.buildActivity(BoardingPassActivity::class.java, intent).setup().get()
        assertEquals("GHJ789", passActivity.findViewById<TextView>(app.boardingpass.R.id.pnrNum).text.toString())
        assertEquals("2A", passActivity.findViewById<TextView>(app.boardingpass.R.id.seatNum).text.toString())
        passActivity.findViewById<View>(app.boardingpass.R.id.infoIcon).performClick()
        assertEquals(View.VISIBLE, passActivity.findViewById<View>(app.boardingpass.R.id.cardBack).visibility)
    }

    private fun trip(departureTime: Long): Trip =
            Gson().fromJson(JSONObject().put("recordLocator", "ABC123").put("departureTime", departureTime).toString(), Trip::class.java)

    @Test
    fun theCheckInWindowOpensAndClosesAroundTheConfiguredHours() {
        val now = Date()
        val hour = 3_600_000L
        val open = trip(now.time + 10 * hour)
        CheckInWindows.updateCheckInState(open, now, "24|1", "", false)
        assertTrue(open.isCheckinOpen)
        assertEquals(now.time + 9 * hour, open.windowEnd)

        val soon = trip(now.time + 30 * hour)
        CheckInWindows.updateCheckInState(soon, now, "24|1", "12", false)
        assertFalse(soon.isCheckinOpen)
        assertEquals(now.time + 6 * hour, soon.windowStart)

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
        DestinationImageScheduler().scheduleDestinationImages(trips, context, Handler(Looper.getMainLooper()))
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertTrue(scheduler.allPendingJobs.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(654, scheduler.allPendingJobs.single().id)
    }
}
