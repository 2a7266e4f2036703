/*
 * Opens the profile activity on a profile saved directly into DatabaseStore, with a fresh store on
 * EventBus and the logged-in flag set. It then waits, using LoginTest's runUntil, until the name
 * field shows the stored first and last names. text and tile read views by id. The tests check the
 * summary, miles box and tiles, open the contact tile to check its detail fragment, and check that
 * logging out dispatches a state event and finishes the activity.
 */
package com.dalrotia.mdp.viewProfilePage

import android.app.Application
import android.view.View
import android.widget.TextView
import app.R
import app.bus.EventBus
import com.dalrotia.mdp.appState.reducer.appReducer
import com.dalrotia.mdp.loginpage.LoginTest.Companion.runUntil
import com.dalrotia.mdp.shared.info.AppInfo
import com.dalrotia.mdp.uikit.milesbox.MilesBox
import com.dalrotia.mdp.uikit.profiletile.ProfileTile
import com.dalrotia.mdp.viewProfilePage.ui.ViewProfileActivity
import com.dalrotia.mercimdp.AppLauncher
import com.travel.app.base.storage.DatabaseStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.rekotlin.Store
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The profile screen on a stored profile (bundled config: contact and personal tiles on, passport off). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileTest {
    private lateinit var screen: ViewProfileActivity

    @Before
    fun showProfile() {
        EventBus.setStore(Store(::appReducer, null))
        // The image loader, store, login flag and saved profile are all in place before the
        // activity is built, since setup runs its lifecycle at once.
        AppLauncher.installPicasso()
        AppInfo.setLoggedIn(true)
        // A one-element JSON array. Every value asserted below comes from it, and it gives no
        // second address line.
        DatabaseStore.save("DB_USERPROFILES", """[{"firstName":"Anna","lastName":"Berg","email":"anna.berg@example.com",
            "loyaltyCode":"GOLD","frequentFlyerProgram":"DR","frequentFlyerNumber":"100200300","tier":"Gold","totalMiles":"52400",
            "phone":{"number":"7700900123","countryCode":"44"},"address":{"city":"London","countryName":"United Kingdom",
            "country":{"code":"GB"}},"billingAddress":{"line1":"12 Park Road","country":{"code":"GB","name":"United Kingdom"}}}]""")
        screen = Robolectric.buildActivity(ViewProfileActivity::class.java).setup().get()
        // The name is filled in asynchronously, so the wait ends once first and last name appear
        // joined by a space.
        runUntil { text(R.id.name) == "Anna Berg" }
    }

    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun tile(id: Int) = screen.findViewById<ProfileTile>(id)

    @Test
    fun theProfileShowsTheMembersNameCardMilesAndTiles() {
        assertEquals("anna.berg@example.com", text(R.id.email))
        // Program code and membership number are joined by one space.
        assertEquals("DR 100200300", text(R.id.cardFreqFlyerNumber))
        val miles = screen.findViewById<MilesBox>(R.id.milesBox)
        // The four MilesBox texts joined by spaces read as header and value pairs, tier first,
        // then miles.
        assertEquals("Tier Gold Total miles 52400",
                listOf(miles.tierHeader, miles.tierValue, miles.milesHeader, miles.milesValue).joinToString(" ") { it.text })
        assertEquals("Contact details", tile(R.id.contactDetailsTile).title.text.toString())
        assertEquals(View.GONE, tile(R.id.passportDetailsTile).visibility)
        assertEquals("Log out", tile(R.id.logoutTile).title.text.toString())
        assertEquals("Edit", text(R.id.toolbarEndAction))

        tile(R.id.contactDetailsTile).performClick()
        // Runs the transaction the click committed so the detail fragment's views exist before
        // they are read.
        screen.supportFragmentManager.executePendingTransactions()
        assertEquals("Contact details", text(R.id.headerText))
        assertEquals("7700900123", text(R.id.mobileNumberValue))
        assertEquals("London", text(R.id.cityValue))
        // baCountryValue shows the billing address country's name.
        assertEquals("United Kingdom", text(R.id.baCountryValue))
        // A missing second address line is shown as a dash.
        assertEquals("-", text(R.id.addressLine2Value))
    }

    @Test
    fun logoutAsksTheMainScreenToLogOut() {
        tile(R.id.logoutTile).performClick()
        // The logout click dispatches synchronously, so the event is read from the store with no
        // wait.
        val event = EventBus.getStore().state.stateEvent!!
        assertEquals("ViewProfileActivity" to "LOGOUT", event.source to event.action)
        assertTrue(screen.isFinishing)
    }
}
