/*
 * Drives the login page inside a bare activity on Robolectric, talking to a local backend whose
 * port the companion object publishes as a system property before any test runs. Each test gets a
 * fresh store on EventBus and a page built through its factory. logIn fills both inputs and clicks
 * the button. Answers come back on a background thread, so tests that need them call runUntil. It
 * pumps the main looper until a condition holds or ten seconds pass, and ProfileTest reuses it.
 */
package com.dalrotia.mdp.loginpage

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.bus.EventBus
import app.modules.core.login.LoginValidator
import backend.BackendServer
import com.dalrotia.mdp.appState.reducer.appReducer
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import com.dalrotia.mdp.loginpage.ui.LoginPageFragment
import com.dalrotia.mdp.shared.info.AppInfo
import com.travel.app.base.storage.DatabaseStore
import mdp.core.common.profile.ProfileRefresher
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import mdp.core.common.shared.event.model.StateEvent
import org.rekotlin.Store
import org.rekotlin.StoreSubscriber
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The login page in a plain activity, against the backend stand-in (bundled config: Membership ID, ^[A-Za-z0-9]{4,12}$). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginTest {
    /**
     * Replaced in every showPage, so no test touches another test's fragment.
     */
    private lateinit var page: LoginPageFragment

    @Before
    fun showPage() {
        // A new store per test keeps one test's state events and toolbar state out of the next.
        EventBus.setStore(Store(::appReducer, null))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // HOME comes back after a successful login as the action of the LoginActivity state event,
        // which the first test looks for.
        page = LoginPageFragment.FACTORY.create("HOME", null)
        // commitNow attaches the page synchronously, so its input views exist as soon as setup
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
    }

    /**
     * Both fields are always overwritten, even with empty strings, and the button is always
     * clicked, so validation runs on exactly these two values.
     */
    private fun logIn(id: String, pin: String) {
        page.emailTextInput.textInputEditText.setText(id)
        page.passwordTextInput.textInputEditText.setText(pin)
        page.loginButton.performClick()
    }

    @Test
    fun loginStoresTheProfileAndCredentialsRefreshesTheTripsAndNavigatesToItsSource() {
        // Each non-null state event is kept as a source and action pair in arrival order, so
        // several navigation steps can be checked after the flow ends.
        val navigation = ArrayList<Pair<String?, String?>>()
        val recorder = object : StoreSubscriber<StateEvent?> {
            override fun newState(state: StateEvent?) { if (state != null) navigation.add(state.source to state.action) }
        }
        // The selector narrows the subscription to stateEvent. The recorder drops nulls, such as
        // the empty initial state.
        EventBus.getStore().subscribe(recorder) { it.select { state -> state.stateEvent } }
        logIn("200300400", "5678")
        // Waiting on this event instead of a fixed delay lets the request chain on the background
        // thread finish; the ten-second cap in runUntil bounds the wait.
        runUntil { ("TRIP_LIST_MODIFIED" to "DISPATCH_TO_WATCH") in navigation }
        assertTrue(AppInfo.isLoggedIn())
        assertTrue(DatabaseStore.getNow("DB_USERPROFILES")!!.contains("\"lastName\":\"Okafor\""))
        // The ID is stored exactly as typed, while the stored PIN must not contain the typed
        // digits.
        assertEquals("200300400", AppPreferences.getPreferences().getString("user_name", ""))
        assertFalse(AppPreferences.getPreferences().getString("user_pwd", "")!!.contains("5678"))
        assertTrue(("LoginActivity" to "HOME") in navigation)
        assertTrue(DatabaseStore.getNow("DB_TRIPLIST")!!.contains("QWE456"))

        // A profile refresh logs in again with the stored, encrypted credentials.
        DatabaseStore.delete("DB_USERPROFILES") {}
        // The cached profile was deleted just before, so a non-null read afterwards can only come
        // from this refresh.
        ProfileRefresher.getInstance().getProfile().refresh(page.requireActivity())
        runUntil { DatabaseStore.getNow("DB_USERPROFILES") != null }
        assertTrue(DatabaseStore.getNow("DB_USERPROFILES")!!.contains("Okafor"))
    }

    @Test
    fun aWrongPinShowsTheBackendsMessage() {
        logIn("200300400", "9999")
        // The toast appears only after the backend answers, so the wait is on the toast itself.
        runUntil { ShadowToast.getLatestToast() != null }
        // The toast's view may be a single TextView or a layout of views; textOf flattens either
        // into one string.
        assertEquals("The ID or PIN you entered is not correct.", textOf(ShadowToast.getLatestToast().view!!))
        assertFalse(AppInfo.isLoggedIn())
    }

    @Test
    fun emptyFieldsShowTheRequiredWarnings() {
        // No looper pumping follows the click, so the warnings must be set synchronously by local
        // validation.
        logIn("", "")
        assertEquals("Please enter your Membership ID.", page.emailTextInput.textInputError.text.toString())
        assertEquals("Please enter your PIN.", page.passwordTextInput.textInputError.text.toString())
        // A null toolbarState shows the empty submission left that part of the store untouched.
        assertEquals(null, EventBus.getStore().state.toolbarState)
    }

    @Test
    fun aMalformedIdIsRefusedAndACorrectedOneClearsTheWarning() {
        // 20-30 contains a hyphen, so it fails the bundled four-to-twelve letters-or-digits
        // pattern.
        logIn("20-30", "5678")
        assertEquals("Please enter a valid Membership ID", page.emailTextInput.textInputError.text.toString())
        // abc123 is six letters and digits and passes, so the ID warning is hidden, while the
        // empty PIN keeps its warning visible.
        logIn("abc123", "")
        assertEquals(View.GONE, page.emailTextInput.textInputError.visibility)
        assertEquals(View.VISIBLE, page.passwordTextInput.textInputError.visibility)
    }

    @Test
    fun validationRules() {
        assertTrue(LoginValidator.isEmail("anna.berg@example.com"))
        assertFalse(LoginValidator.isEmail("anna.berg"))
        // The whole value must match: 12345 has five digits against a four-digit pattern, so a
        // partial match does not count.
        assertFalse(LoginValidator.matchesRegex("[0-9]{4}", "12345"))
        // An empty pattern accepts any ID, including one with a space.
        assertTrue(LoginValidator.matchesRegex("", "any id"))
        assertFalse(LoginValidator.isPasswordValid(""))
    }

    /**
     * Recurses depth first and joins child text with no separator. A view that is neither a
     * TextView nor a ViewGroup throws ClassCastException.
     */
    private fun textOf(view: View): String =
        if (view is TextView) view.text.toString()
        else (0 until (view as ViewGroup).childCount).joinToString("") { textOf(view.getChildAt(it)) }

    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() {
            // Port 0 lets the server choose a free port; the number it returns is published as
            // backend.port before any page is built.
            System.setProperty("backend.port", BackendServer.start(0).toString())
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            BackendServer.stop()
            // Clearing the property keeps a stopped server's port from reaching later test
            // classes.
            System.clearProperty("backend.port")
        }

        /** Runs the main looper until done holds: the requests answer from a background thread. */
        fun runUntil(done: () -> Boolean) {
            // The deadline ends the loop even if done never holds; the caller's assertions then
            // report the failure.
            val end = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < end) {
                // idle runs only what is already queued, and the short sleep gives the background
                // thread time to post its answer.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
        }
    }
}
