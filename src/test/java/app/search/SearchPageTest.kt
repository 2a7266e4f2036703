package app.search

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.bus.EventBus
import app.core.navigation.FragmentCallbacks
import app.data.source.mapping.CabinOptions
import app.search.page.SearchPageFragment
import backend.BackendServer
import com.dalrotia.mdp.appState.reducer.appReducer
import com.dalrotia.mdp.appState.state.AppState
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.rekotlin.Store
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The search page as FragmentNavigator makes it, in a plain activity, with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchPageTest {
    private val tags = ArrayList<String>()
    private val callbacks = object : FragmentCallbacks {
        override fun onFragmentCreated(tag: String) { tags.add(tag) }
    }

    @Before
    fun setUp() {
        EventBus.setStore(Store<AppState>({ action, state -> appReducer(action, state) }, null))
        CabinOptions.load { }
    }

    private fun show(arguments: Bundle? = null): SearchPageFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SearchPageFragment.companion.create(callbacks)
        fragment.arguments = arguments
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { fragment.airportSelector.departureAirportCode.text.isNotEmpty() }
        return fragment
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun theSearchPageShowsTheDefaultSearch() {
        val page = show()
        assertEquals(listOf("search_page_fragment"), tags)
        assertEquals("Select", page.airportSelector.departureAirportCode.text.toString())
        assertEquals("1", page.passengerSelector.fieldSelectorText.text.toString())
        assertEquals("Economy", page.cabinSelector.fieldSelectorText.text.toString())
    }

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
}
