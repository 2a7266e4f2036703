/*
 * Turns CustomButton clicks into screen changes. Types containing CUSTOM or VIEWPROFILE become a
 * URL launch or a profile open on MainActivity, and every other type is matched by prefix to one
 * of ten fragment screens and swapped into R.id.container through a single fragment transaction.
 * Each screen fragment is cached behind a WeakReference and rebuilt by its getter whenever the
 * referent has been collected, with this navigator passed in as its callbacks. When a fragment
 * later reports itself through onFragmentSelected, the navigator wires its header buttons to
 * listener classes that hold the navigator. Routing also keeps the shared BackStack list and the
 * activity's tab selection in step with each click.
 */
package com.dalrotia.mercimdp.navigation

import com.dalrotia.mercimdp.R
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.boardingpass.ui2.BoardingPassFragment
import app.checkin.ui.CheckInFragment
import core.shared.mobile.analytics.Analytics
import com.travel.app.base.storage.DatabaseStore
import com.dalrotia.mdp.shared.info.AppInfo
import app.logging.ErrorLogger
import app.core.common.data.model.button.CustomButton
import app.core.navigation.FragmentCallbacks
import app.core.util.AppVersionUtils
import app.flightstatus.ui.FlightStatusFragment
import app.home.HomeFragment
import app.more.ui.MoreFragment
import app.search.page.SearchPageFragment
import app.settings.SettingsFragment
import app.timetable.ui.TimeTableFragment
import app.trips.list.view.TripListFragment
import com.dalrotia.mdp.loginpage.ui.LoginPageFragment
import com.dalrotia.mdp.uikit.pageheader.PageHeader
import com.dalrotia.mdp.common.ui.resources.DrawableLoader
import com.dalrotia.mdp.common.storage.preferences.AppPreferences
import com.dalrotia.mdp.webview.WebViewActivity
import com.dalrotia.mercimdp.activities.MainActivity
import org.jetbrains.anko.browse
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * This is the swiss knife of all fragment creation, bindings and navigation.
 **/
class FragmentNavigator(
        appCompatActivity: AppCompatActivity
) : FragmentCallbacks {

    /**
     * Held strongly, unlike the fragments; every transaction, intent and MainActivity cast in this
     * class goes through it.
     */
    private val activity: AppCompatActivity = appCompatActivity

    /**
     * Home
     **/
    private lateinit var homeFragment: WeakReference<HomeFragment>

    /**
     * Search
     **/
    private lateinit var searchPageFragment: WeakReference<SearchPageFragment>

    /**
     * Trip
     **/
    private val TRIP_FRAGMENT = "TRIP_FRAGMENT"
    /**
     * TRIP_FRAGMENT above is the tag onFragmentSelected matches for this list fragment; like the
     * other fields, the reference is weak, so the navigator never keeps the fragment alive on its
     * own.
     */
    private lateinit var tripFragment: WeakReference<TripListFragment>

    /**
     * CheckIn
     **/
    private lateinit var checkInFragment: WeakReference<CheckInFragment>

    /**
     * MORE
     **/
    private lateinit var morePageFragment: WeakReference<MoreFragment>

    /**
     * TIMETABLE
     **/
    private lateinit var timeTableFragment: WeakReference<TimeTableFragment>

    /**
     * BOARDINGPASS
     **/
    private lateinit var boardingPassFragment: WeakReference<BoardingPassFragment>

    /**
     * FLIGHTIFO
     **/
    private lateinit var flightStatusFragment: WeakReference<FlightStatusFragment>

    /**
     * LOGIN
     **/
    private lateinit var loginPageFragment: WeakReference<LoginPageFragment>

    /**
     * SETTINGS
     **/
    private lateinit var settingsFragment: WeakReference<SettingsFragment>

    /**
     * Dispatches the Custom Button to the System Handler
     *
     * @param customButton An instance of the CustomButton.
     * @param properties An instance of a HashMap with additional properties that could be used.
     * @param trip An instance of a Bundle that contains additional properties that can be passed as
     * an argument to the new fragment.
     */
    fun navigate(customButton: CustomButton, properties: HashMap<String, Any?>) = onButtonClick(customButton, properties)

    /**
     * The test uses contains while dispatchAction uses startsWith, so a type with CUSTOM only in
     * its middle reaches dispatchAction yet matches neither of its branches and does nothing. The
     * defaults give an empty property map and no extra arguments.
     */
    fun onButtonClick(customButton: CustomButton, properties: HashMap<String, Any?> = HashMap(), trip: Bundle? = null) {
        if (customButton.type.toString().contains("CUSTOM") ||
                customButton.type.toString().contains("VIEWPROFILE"))
            dispatchAction(customButton, properties)
        else routeButton(customButton, properties, trip)
    }

    /**
     * Shows the fragment with the required properties.
     *
     * @param fragment The new instance of the fragment that needs to be shown.
     * @param properties An instance of a HashMap that could contain additional props that are used
     * during transition.
     * @param trip An instance of a [Bundle] that wraps any property to be passed to the new class.
     */
    fun showFragment(fragment: Fragment?, properties: HashMap<String, Any?>, trip: Bundle?) {
        // Bypasses routeButton entirely: no BackStack update, no DISPLAY_BACK flag and no tab
        // selection change, and the given bundle becomes the fragment's arguments as it is.
        replaceFragment(fragment, properties, trip)
    }

    /**
     * Routes the app to the required page.
     *
     * @param customButton An instance of the CustomButton.
     * @param properties An instance of a HashMap with additional properties that could be used.
     * @param trip An instance of a Bundle that contains additional properties that can be passed as
     * an argument to the new fragment.
     */
    private fun routeButton(customButton: CustomButton, properties: HashMap<String, Any?>, trip: Bundle? = null) {
        val type = customButton.type.toString()
        // A missing key turns into the string "null" before it is parsed.
        val addToBackStack = AppVersionUtils.parseBoolean(properties["ADD_TO_BACKSTACK"].toString())
        // With the flag, the type is appended once and duplicates are skipped; without it, the
        // stack is reset to hold only this type, so top-level navigation discards earlier history.
        if (addToBackStack) {
            if (!BackStack.getBackStack().contains(customButton.type))
                BackStack.getBackStack().add(customButton.type)
        } else {
            BackStack.getBackStack().clear()
            BackStack.getBackStack().add(customButton.type)
        }
        var tag = ""
        // Buttons past index 4 are treated as entries reached from the More page. For example,
        // index 5 gives tag MORE and so a DISPLAY_BACK argument, while index 4 without
        // ADD_TO_BACKSTACK gives no bundle at all.
        if (customButton.index > 4) tag = "MORE"
        var bundle: Bundle? = if (tag == "MORE" || addToBackStack) bundleOf("DISPLAY_BACK" to true)
        else null
        // When no DISPLAY_BACK bundle was made, the caller's trip bundle itself becomes the
        // fragment arguments; otherwise its entries are copied in, and a DISPLAY_BACK key inside
        // trip would overwrite the flag.
        if (trip != null) {
            if (bundle == null) bundle = trip
            else bundle.putAll(trip)
        }
        when {
            // Prefixes are tested in order and the first match wins. A type matching none replaces
            // nothing, but the tab selection after the when block is still updated.
            type.startsWith("BOOKFLIGHT") -> replaceFragment(getSearchPageFragment().get(), properties, bundle)
            type.startsWith("HOME") -> {
                val homeFragment = getHomeFragment().get()
                replaceFragment(homeFragment, properties, bundle)
            }
            type.startsWith("RETRIEVE") -> {
                val tripFragment = getTripFragment().get()
                replaceFragment(tripFragment, properties, bundle)
            }
            type.startsWith("CHECKIN_HOME") -> replaceFragment(getCheckInFragment().get(), properties, bundle)
            type.startsWith("FLIFO") -> {
                val fragment = getFlightStatusFragment().get()
                replaceFragment(fragment, properties, bundle)
            }
            type.startsWith("TIMETABLE") ->
                replaceFragment(getTimeTableFragment().get(), properties, bundle)
            type.startsWith("BOARDINGPASS") -> {
                replaceFragment(getBoardingPassFragment().get(), properties, bundle)
            }
            type.startsWith("MORE") -> {
                replaceFragment(getMorePageFragment().get(), properties, bundle)
            }
            type.startsWith("LOGIN") -> {
                // With SOURCE, that value (cast, so it must be a String) is added to the
                // arguments, creating a bundle if needed. Without it, the login page gets null
                // arguments, dropping DISPLAY_BACK and any trip data.
                if (properties.containsKey("SOURCE")) {
                    val source = properties["SOURCE"] as String
                    var bundle_source = bundle
                    if (null == bundle_source) bundle_source = Bundle()
                    bundle_source?.putString("SOURCE", source)
                    // The source reaches the factory only when a new login fragment is built; a
                    // cached fragment that is still alive is reused as it is.
                    replaceFragment(getLoginPageFragment(source).get(), properties, bundle_source)
                } else replaceFragment(getLoginPageFragment(tag).get(), properties, null)

            }
            type.startsWith("LOGOUT") -> {
                // Clears the session before the login page is shown.
                logout()
                replaceFragment(getLoginPageFragment(tag).get(), properties, null)
            }
            type.startsWith("SETTING") -> {
                val fragment = getSettingsFragment().get()
                replaceFragment(fragment, properties, bundle)
            }
        }
        (activity as MainActivity).updateTabSelection(customButton)
    }

    /**
     * Returns with the instance of the Home fragment
     */
    fun getHomeFragment(): WeakReference<HomeFragment> {
        // Rebuilds the fragment when the field was never set or its weak referent has been
        // garbage-collected, so repeated calls share one instance while it lives. The card handler
        // is given this navigator.
        if (!::homeFragment.isInitialized || homeFragment.get() == null) {
            val factory = HomeFragment.factory
            homeFragment = WeakReference(factory.create(this, CustomCardHandler(this)))
        }
        return homeFragment
    }

    /**
     * Returns with the instance of the SearchPage fragment
     */
    fun getSearchPageFragment(): WeakReference<SearchPageFragment> {
        // Same lazy rebuild as the home getter, with the navigator passed as the fragment's
        // callbacks.
        if (!::searchPageFragment.isInitialized || searchPageFragment.get() == null) {
            val companion = SearchPageFragment.companion
            searchPageFragment = WeakReference(companion.create(this))
        }
        return searchPageFragment
    }

    /**
     * Returns with the instance of the TripList fragment
     */
    fun getTripFragment(): WeakReference<TripListFragment> {
        if (!::tripFragment.isInitialized || tripFragment.get() == null) {
            val companion = TripListFragment.companion
            tripFragment = WeakReference(companion.create(this))
        }
        return tripFragment
    }

    /**
     * Returns with the instance of the CheckIn fragment
     */
    fun getCheckInFragment(): WeakReference<CheckInFragment> {
        if (!::checkInFragment.isInitialized || checkInFragment.get() == null) {
            val companion = CheckInFragment.companion
            checkInFragment = WeakReference(companion.create(this))
        }
        return checkInFragment
    }

    /**
     * Returns with the instance of the More fragment
     */
    fun getMorePageFragment(): WeakReference<MoreFragment> {
        if (!::morePageFragment.isInitialized || morePageFragment.get() == null) {
            val companion = MoreFragment.companion
            // The More page also receives a CustomButtonHandler over this navigator as its
            // (CustomButton) -> Unit, so taps on its items come back into this class.
            morePageFragment = WeakReference(companion.create(this, CustomButtonHandler(this) as (CustomButton) -> Unit))
        }
        return morePageFragment
    }

    /**
     * Returns with the instance of the TimeTable fragment
     */
    fun getTimeTableFragment(): WeakReference<TimeTableFragment> {
        if (!::timeTableFragment.isInitialized || timeTableFragment.get() == null) {
            val companion = TimeTableFragment.companion
            timeTableFragment = WeakReference(companion.create(this))
        }
        return timeTableFragment
    }

    /**
     * Returns with the instance of the BoardingPass fragment
     */
    fun getBoardingPassFragment(): WeakReference<BoardingPassFragment> {
        if (!::boardingPassFragment.isInitialized || boardingPassFragment.get() == null) {
            val companion = BoardingPassFragment.companion
            boardingPassFragment = WeakReference(companion.create(this))
        }
        return boardingPassFragment
    }

    /**
     * Returns with the instance of the FliFo fragment
     */
    fun getFlightStatusFragment(): WeakReference<FlightStatusFragment> {
        if (!::flightStatusFragment.isInitialized || flightStatusFragment.get() == null) {
            val companion = FlightStatusFragment.companion
            flightStatusFragment = WeakReference(companion.create(this))
        }
        return flightStatusFragment
    }

    /**
     * Returns with the instance of the Login fragment
     */
    fun getLoginPageFragment(source: String): WeakReference<LoginPageFragment> {
        // Unlike the other getters, this one takes the source string, which is only used when a
        // new instance is created.
        if (!::loginPageFragment.isInitialized || loginPageFragment.get() == null) {
            loginPageFragment = WeakReference(LoginPageFragment.FACTORY.create(source, this))
        }
        return loginPageFragment
    }

    /**
     * Returns with the instance of the Settings fragment
     */
    fun getSettingsFragment(): WeakReference<SettingsFragment> {
        if (!::settingsFragment.isInitialized || settingsFragment.get() == null) {
            val companion = SettingsFragment.companion
            settingsFragment = WeakReference(companion.create(this))
        }
        return settingsFragment
    }

    private fun replaceFragment(fragment: Fragment?, properties: HashMap<String, Any?>, trip: Bundle? = null) {
        // Reverse is parsed from the value's string form, but animate requires the value to be
        // exactly the Boolean true, so a string "true" under ANIMATE_TRANSACTION does not animate.
        val reverseAnimation = AppVersionUtils.parseBoolean(
                properties["REVERSE_ANIMATION"].toString())
        val animate = properties["ANIMATE_TRANSACTION"] == true
        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        if (animate) {
            // This must be set before replace, because custom animations apply only to operations
            // added after them. Reverse mode uses the left-slide pair and forward mode the
            // right-slide pair.
            if (reverseAnimation) transaction.setCustomAnimations(
                    R.anim.slide_out_left,
                    R.anim.slide_in_left)
            else transaction.setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_right)
        }

        // A null fragment still commits an empty transaction. Setting arguments overwrites any
        // earlier ones, and a null trip clears them.
        if (fragment != null) {
            fragment.arguments = trip
            transaction.replace(R.id.container, fragment)
        }
        // commit only schedules the transaction, so the new fragment is not yet attached when this
        // returns.
        transaction.commit()
    }

    private fun dispatchAction(customButton: CustomButton, properties: HashMap<String, Any?>) {
        // CUSTOM passes the action, the JSON data and the title to openUrl; VIEWPROFILE opens the
        // profile screen with the button title.
        if (customButton.type.toString().startsWith("CUSTOM"))
            openUrl(customButton.action.toString(), customButton.data.toString(),
                    customButton.title.toString(), properties)
        else if (customButton.type.toString().startsWith("VIEWPROFILE"))
            (activity as MainActivity).openProfile(customButton.title.toString())
    }

    private fun openUrl(
            action: String,
            data: String,
            title: String,
            properties: HashMap<String, Any?>,
    ) {
        try {
            // data must be a JSON object with a string url. Bad JSON or a missing key throws a
            // JSONException, which the catch below handles, so the click only logs and does
            // nothing.
            val encodedText = JSONObject(data).getString("url")

            // openURLInternal hands the URL to launchCustomTabs, openURLInner opens
            // WebViewActivity with the title and URL as extras and an empty type, and any other
            // action opens the URL through Anko's browse.
            when (action) {
                "openURLInternal" -> launchCustomTabs(activity, encodedText)
                "openURLInner" -> {
                    activity.startActivity<WebViewActivity>(
                            "WV_TITLE" to title,
                            "WV_REQ_URL" to encodedText,
                            "WV_TYPE" to ""
                    )
                }
                else -> activity.browse(encodedText)
            }
        } catch (exception: Exception) {
            // Any exception from parsing or launching ends here, and nothing is shown to the user.
            ErrorLogger.logError(exception.toString())
        }
    }

    fun logout() {
        // The flag is cleared first, so the analytics event below records "false".
        AppInfo.setLoggedIn(false)
        // apply writes the removal in the background rather than blocking.
        AppPreferences.getPreferences().edit().remove("AccessToken").apply()
        Analytics.logEventBundle("login", AppInfo.isLoggedIn().toString())
        // Logout removes the stored user profiles, and through ProfileResponseRemover their response.
        DatabaseStore.delete("DB_USERPROFILES", ProfileResponseRemover(this) as () -> Unit)
    }

    /**
     * After the fragment has been selected, make the required view bindings here.
     **/
    override fun onFragmentSelected(tag: String) {
        // Each field is read directly, not through its getter, so the matching getter must have
        // run before its tag arrives: reading a lateinit field that was never set throws
        // UninitializedPropertyAccessException. A collected fragment just yields null and nothing
        // is bound. Unknown tags are ignored.
        when (tag) {
            "home_page_fragment" -> {
                homeFragment.get()?.pageHeader?.apply {
                    // bindHeader first sets the back-press listener, and the next line replaces
                    // it, so the home icon ends up opening the profile instead.
                    bindHeader(this)
                    pageHeaderIcon.setOnClickListener(ProfileClickListener(this@FragmentNavigator))
                    pageHeaderIcon.visibility = View.VISIBLE
                    pageHeaderIcon.setImageDrawable(DrawableLoader.getDrawable(activity, R.drawable.img_home_profile))
                }
            }

            "search_page_fragment" -> {
                searchPageFragment.get()?.pageHeader?.apply { bindHeader(this) }
            }

            "TIME_TABLE_FRAGMENT" -> {
                timeTableFragment.get()?.pageHeader?.apply { bindHeader(this) }
            }

            "SETTINGS_FRAGMENT" -> {
                settingsFragment.get()?.pageHeader?.apply { bindHeader(this) }
            }

            "FLIGHT_STATUS_FRAGMENT" -> {
                flightStatusFragment.get()?.pageHeader?.apply { bindHeader(this) }
            }

            "LOGIN_PAGE_FRAGMENT" -> {
                // The login page gets no PageHeader binding; instead its back arrow and guest link
                // get their own listeners.
                loginPageFragment.get()?.apply {
                    loginHeader.pageBack.setOnClickListener(LoginBackClickListener(this@FragmentNavigator))
                    continueAsGuestText.setOnClickListener(ContinueAsGuestClickListener(this@FragmentNavigator))
                }
            }

            "BOARDING_PASS_FRAGMENT" -> {
                boardingPassFragment.get()?.pageHeader?.apply { bindHeader(this) }
            }

            TRIP_FRAGMENT -> {
                tripFragment.get()?.pageHeader?.apply { bindHeader(this) }
            }

            "CHECKIN_FRAGMENT" -> {
                checkInFragment.get()?.pageHeader?.apply { bindHeader(this) }
            }
        }
    }

    private fun bindHeader(header: PageHeader) {
        // Every header bound here sends its icon click to a BackPressClickListener holding this
        // navigator.
        header.pageHeaderIcon.setOnClickListener(BackPressClickListener(this))
    }

    /**
     * Resuming binds nothing; header wiring happens only in onFragmentSelected.
     */
    override fun onFragmentResumed(tag: String) {
    }

    companion object {
        /**
         * Exposes the private activity to code that holds only a navigator.
         */
        fun getActivity(navigator: FragmentNavigator) = navigator.activity

        /**
         * Java's call of onButtonClick with defaulted arguments: bit 2 of [mask] gives an empty
         * property map, bit 4 no trip bundle.
         */
        @JvmStatic
        fun openScreen(navigator: FragmentNavigator, button: CustomButton, properties: Map<String, Any?>?, trip: Bundle?, mask: Int, marker: Any?) =
            navigator.onButtonClick(button, if (mask and 2 != 0 || properties == null) HashMap() else HashMap(properties), if (mask and 4 != 0) null else trip)

        /**
         * Registered under a JVM name of its own, so Java code calling by that name gets the same
         * defaulting as openScreen.
         */
        @JvmStatic
        @JvmName("onButtonClick\$default")
        fun onButtonClickDefault(navigator: FragmentNavigator, button: CustomButton, properties: Map<String, Any?>?, trip: Bundle?, mask: Int, marker: Any?) =
            openScreen(navigator, button, properties, trip, mask, marker)
    }
}
