/*
 * Holds the steps shared by the trips tests: resetting the app store, waiting on asynchronous
 * work, reading storage, seeding bookings from the local backend and hosting the My trips page.
 * idleUntil is the common wait. read and storeTrip both block on it, and tests use it to poll
 * views and state. No state is kept here beyond the global store and the storage the helpers
 * write.
 */
package app.trips

import android.os.Looper
import java.time.Duration
import androidx.appcompat.app.AppCompatActivity
import app.bus.EventBus
import app.core.navigation.FragmentCallbacks
import app.core.network.AppConstants
import app.core.network.NetworkCallback
import app.trips.api.TripRequests
import app.trips.list.view.TripListFragment
import com.dalrotia.mdp.appState.reducer.appReducer
import com.dalrotia.mercimdp.AppLauncher
import com.travel.app.base.storage.DatabaseStore
import org.junit.Assert.assertTrue
import org.rekotlin.Store
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared steps of the trips tests: the store, the main looper, the stored list, a hosted page. */
object TripsTestSupport {

    /** A new store, and Picasso's content provider, which Robolectric does not install from the manifest. */
    fun newStore() {
        // A null initial state lets appReducer build the starting state, and replacing the global
        // store drops whatever the previous test left.
        EventBus.setStore(Store(::appReducer, null))
        AppLauncher.installPicasso()
    }

    /** Runs the main looper until [done] (the services answer from background threads). */
    fun idleUntil(done: () -> Boolean) {
        // Allows ten seconds of wall time in all. Each pass advances the main looper by 20 ms of
        // virtual time and sleeps 5 ms, so background threads can post their results.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        // done() is checked once more, so a condition met during the last pass still counts.
        assertTrue("timed out", done())
    }

    fun read(key: String): String? {
        var value: String? = null
        var done = false
        // The read answers through a callback, so the value is captured and the looper run until
        // it arrives. A missing key yields null.
        DatabaseStore.read(key) { value = it; done = true }
        idleUntil { done }
        return value
    }

    /** The booking as the backend answers a refresh of it, stored the way the app stores it. */
    fun storeTrip(recLoc: String, lastName: String) {
        val context = RuntimeEnvironment.getApplication()
        // The refresh request's URL and form parameters come from the app's own builder. The !!
        // below fails if either key is absent.
        val request = TripRequests.buildRefreshRequest(context, recLoc, lastName, AppConstants.RequestManager.getConfig())
        var stored = false
        AppConstants.RequestManager.request(mapOf(
                AppConstants.RequestKey.TYPE to "FORM",
                AppConstants.RequestKey.METHOD to "POST",
                AppConstants.RequestKey.URL to request["REQ_URL"]!!,
                AppConstants.RequestKey.POST_PARAM to request["REQ_PARAMS"]!!,
                AppConstants.RequestKey.REQ_TAG to "TRIP_REFRESH_REQ"), object : NetworkCallback {
            override fun onSuccess(reqTag: String, data: String, originalRequest: Map<AppConstants.RequestKey, Any>) {
                // The raw answer is stored through TripRepository.updateTrip, so the seeded list
                // has exactly the app's stored format.
                TripRepository.updateTrip(recLoc, data) { _, _ -> stored = true }
            }

            override fun onError(reqTag: String, error: String, originalRequest: Map<AppConstants.RequestKey, Any>) {
                // On an error, stored stays false, so the wait below ends in its timeout
                // assertion.
                throw AssertionError(error)
            }
        })
        idleUntil { stored }
    }

    /** My trips as FragmentNavigator opens it, hosted in a plain activity. */
    fun openTrips(): Pair<AppCompatActivity, TripListFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = TripListFragment.companion.create(object : FragmentCallbacks {})
        // commitNow makes the fragment's view exist by the time this returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return Pair(activity, fragment)
    }
}
