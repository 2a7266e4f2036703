/*
 * Robolectric tests that drive the app as a user would. Each test builds MainActivity from an
 * intent or follows the launcher through AppLauncher, then taps views. It checks the fragment in
 * the container, the back stack, the stored preferences or the intents started. One BackendServer
 * serves the whole class through the backend.port property. BackStack is a static list and is
 * cleared before each test. Every check waits through AppLauncher.settle or runUntil, directly or
 * through shown, and helpers such as logIn, timetable and myTrips chain several of those steps.
 */
package com.dalrotia.mercimdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.bus.EventBus;
import app.common.config.ConfigStore;
import app.core.common.data.model.button.CustomButton;
import app.home.HomeFragment;
import app.search.page.SearchPageFragment;
import app.timetable.ui.TimeTableFragment;
import app.trips.TripsTestSupport;

import backend.BackendServer;

import com.dalrotia.mdp.appState.state.AppState;
import com.dalrotia.mdp.boardingpasspage.boardingpassdetailspage.BoardingPassActivity;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import com.dalrotia.mdp.loginpage.ui.LoginPageFragment;
import com.dalrotia.mdp.shared.info.AppInfo;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.tabbar.BottomNavigationComponent;
import com.dalrotia.mdp.viewProfilePage.ui.ViewProfileActivity;
import com.dalrotia.mdp.webview.WebViewActivity;
import com.dalrotia.mercimdp.activities.MainActivity;
import com.dalrotia.mercimdp.navigation.BackStack;
import com.dalrotia.mercimdp.navigation.FragmentNavigator;
import com.dalrotia.mercimdp.services.fcm.PushMessageReceiver;
import com.travel.app.base.storage.DatabaseStore;

import core.shared.mobile.analytics.Analytics;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mdp.core.common.shared.event.model.StateEvent;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rekotlin.StoreSubscriber;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The app's jobs through AppController, LaunchActivity and MainActivity: most as the launcher intent
 * reaches them, some from MainActivity or WebViewActivity built with the intent that the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once per class, so all tests share one server and whatever it holds.
        System.setProperty("backend.port", String.valueOf(BackendServer.start(0)));
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
        // The property is cleared after stopping, so a later class in the same JVM does not see
        // the stopped server's port.
        System.clearProperty("backend.port");
    }

    @Before
    public void clearBackStack() {
        // BackStack is static. Without clearing it, one test's screens would carry into the next
        // test's size and content checks.
        BackStack.getBackStack().clear();
    }

    private static Fragment shown(Activity activity) throws InterruptedException {
        // Settles first, then returns whatever fragment sits in R.id.container. That may be null
        // if nothing was added, and callers that call getClass on it would then throw.
        AppLauncher.settle();
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static MainActivity main(Intent intent) throws InterruptedException {
        // Builds MainActivity directly, skipping the launcher and the first-run page, so only the
        // intent's extras decide the first screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        BottomNavigationComponent bar = main.findViewById(R.id.bottomBar);
        AppLauncher.runUntil(() -> bar.getChildCount() > 0);
        return main;
    }

    @Test
    public void launchMigratesTheOldSettingsAndReachesHomeWithItsBar() throws Exception {
        // commit writes synchronously, so the old value is stored before the app starts.
        // Afterwards it must read true through AppPreferences, and migrationNeeded must read
        // false. Its default here is true, so only a stored false passes.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("allow_access_calendar", true).commit();
        Activity main = AppLauncher.startApp();
        assertTrue(main instanceof MainActivity);
        assertEquals("HomeFragment", shown(main).getClass().getSimpleName());
        BottomNavigationComponent bar = main.findViewById(R.id.bottomBar);
        // Five tab views, the count the next test's list of screens also relies on.
        assertEquals(5, bar.getChildCount());
        assertTrue(AppPreferences.getPreferences().getBoolean("allow_access_calendar", false));
        assertFalse(AppPreferences.getPreferences().getBoolean("migrationNeeded", true));
    }

    @Test
    public void eachTabOpensItsScreenAndIsChecked() throws Exception {
        MainActivity main = main(new Intent());
        BottomNavigationComponent bar = main.findViewById(R.id.bottomBar);
        List<String> screens = Arrays.asList("HomeFragment", "SearchPageFragment", "TripListFragment",
                "BoardingPassFragment", "MoreFragment");
        // Each click must show the fragment and check that tab. The back stack must hold exactly
        // one entry after every click, so switching tabs replaces the stack instead of growing it.
        for (int i = 0; i < screens.size(); i++) {
            bar.getChildAt(i).performClick();
            assertEquals(screens.get(i), shown(main).getClass().getSimpleName());
            assertEquals(i, bar.getCheckedIndex());
            assertEquals(1, BackStack.getBackStack().size());
        }
    }

    @Test
    public void inLegacyModeTheBoardingPassesTabHandsOnToThePassScreen() throws Exception {
        MainActivity main = main(new Intent());
        // getValue is called before the field is read. siteParams is then reached by reflection,
        // cast to JSONObject, and given legacyBoardingPass as the string "true".
        ConfigStore.getValue("legacyBoardingPass");
        Field siteParams = ConfigStore.class.getDeclaredField("siteParams");
        siteParams.setAccessible(true);
        ((JSONObject) siteParams.get(null)).put("legacyBoardingPass", "true");
        ((BottomNavigationComponent) main.findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        AppLauncher.settle();
        // In that mode tab 3 starts BoardingPassActivity instead of showing a fragment. Only the
        // started intent's class is checked.
        assertEquals(BoardingPassActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMoreEntryStacksAndBackReturnsThenLeaves() throws Exception {
        // MORE as the destination opens the More list first.
        MainActivity main = main(new Intent().putExtra("intent_key_destination", "MORE"));
        View entry = Screens.find(main.findViewById(R.id.container), "Settings");
        // Climbs from the Settings text to the row that takes the click.
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        assertEquals("SettingsFragment", shown(main).getClass().getSimpleName());
        // Opening Settings from More stacks it: the back stack lists MORE, then SETTING. The bar
        // stays on the More tab at index 4.
        assertEquals(Arrays.asList("MORE", "SETTING"), BackStack.getBackStack());
        BottomNavigationComponent bar = main.findViewById(R.id.bottomBar);
        assertEquals(4, bar.getCheckedIndex());
        // The first back pops to More. The second back, with one screen left, finishes the
        // activity.
        main.onBackPressed();
        assertEquals("MoreFragment", shown(main).getClass().getSimpleName());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aLaunchIntentOpensMyTripsAndChecksItsTab() throws Exception {
        MainActivity main = main(new Intent().putExtra("intent_key_destination", "MYTRIPS"));
        // MYTRIPS shows TripListFragment and checks tab 2.
        assertEquals("TripListFragment", shown(main).getClass().getSimpleName());
        assertEquals(2, ((BottomNavigationComponent) main.findViewById(R.id.bottomBar)).getCheckedIndex());
    }

    @Test
    public void aMigratedTripListShowsTheNextTripOnHomeAndIsTracked() throws Exception {
        String trips = "{\"newList\":{\"ABC123\":[{\"recordLocator\":\"ABC123\",\"lastName\":\"Berg\","
                + "\"destinationCity\":\"Paris\",\"departureTime\":" + (System.currentTimeMillis() + 86_400_000L) + "}]}}";
        File path = RuntimeEnvironment.getApplication().getDatabasePath("merciDB");
        path.getParentFile().mkdirs();
        // The old store is written by hand before launch: a merciDB database with a key/value
        // merciTable holding DB_TRIPLIST as JSON.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE merciTable (key TEXT, value TEXT)");
        old.execSQL("INSERT INTO merciTable VALUES (?, ?)", new Object[]{"DB_TRIPLIST", trips});
        old.close();
        Activity main = AppLauncher.startApp();
        // Two signs that the launch read the old list: the home trip card becomes visible, and
        // Analytics records an event whose first two fields are futureTripRecLoc and that locator.
        assertTrue(AppLauncher.runUntil(() -> main.findViewById(R.id.homeTripCard).getVisibility() == View.VISIBLE));
        assertTrue(AppLauncher.runUntil(() -> Analytics.EVENTS.stream().anyMatch(e -> e[0].equals("futureTripRecLoc") && e[1].equals("ABC123"))));
    }

    @Test
    public void theFirstRunPageStoresTheChosenCountryAndLanguageCode() throws Exception {
        // The first-run spinners get FR and Français. Opening Settings must start no activity and
        // show its French title. The stored codes are FR and lower-case fr.
        MainActivity main = (MainActivity) AppLauncher.startApp("FR", "Français");
        // A CustomButton of type SETTING, given to the navigator with empty extras, as a button
        // click would be.
        MainActivity.getNavigator(main).onButtonClick(new CustomButton(null, 0, "SETTING", null, null, null, 0, null), new HashMap<>(), null);
        AppLauncher.settle();
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertNotNull(Screens.find(main.findViewById(R.id.container), "Paramètres"));
        assertEquals("FR", AppPreferences.getPreferences().getString("COUNTRY_SITE", ""));
        assertEquals("fr", AppPreferences.getPreferences().getString("LANGUAGE", ""));
    }

    @Test
    public void aLanguagePickedInSettingsRestartsTheAppInItsLabelsAndKeepsTheChoices() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.startApp("FR");
        MainActivity.getNavigator(main).onButtonClick(new CustomButton(null, 0, "SETTING", null, null, null, 0, null), new HashMap<>(), null);
        // Hands the settings fragment a picker result in code#label form.
        shown(main).onActivityResult(112, Activity.RESULT_OK, new Intent().putExtra("airport", "fr#Français"));
        // The language change starts another activity. follow rebuilds it from the launch screen
        // with no choices, so a first-run page, if shown, would be confirmed with its defaults.
        assertTrue(AppLauncher.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Activity again = AppLauncher.follow(shadowOf(main).getNextStartedActivity());
        AppLauncher.settle();
        assertNotNull(Screens.find(again.findViewById(R.id.container), "Paramètres"));
        // The country from the first run and the language from Settings both survive the restart.
        assertEquals("FR", AppPreferences.getPreferences().getString("COUNTRY_SITE", ""));
        assertEquals("fr", AppPreferences.getPreferences().getString("LANGUAGE", ""));
    }

    @Test
    public void afterTheCheckInConfirmationPageTheRatingPopupShowsAndRateOpensTheStoreLink() throws Exception {
        // A booking's check-in, as its trip card's menu asks for it.
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent carries CHECKIN_HOME with a locator and a last name. The activity it
        // reaches starts WebViewActivity, which is built from that intent.
        Activity main = AppLauncher.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("intent_key_destination", "CHECKIN_HOME").putExtra("REC_LOC", "QWE456").putExtra("LAST_NAME", "Okafor"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started(main)).setup().get();
        WebView view = web.findViewById(R.id.webview);
        // The check-in form sent, and the confirmation page's header handed to the bridge, as ssci.js does.
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
        form.setDoOutput(true);
        form.getOutputStream().write("CHECKIN=true".getBytes(StandardCharsets.UTF_8));
        // The header is cut out of the reply's script with a regex. Group 1 is everything between
        // "var header = " and the last semicolon on that line, since . stops at line ends.
        Matcher header = Pattern.compile("var header = (.*);").matcher(new String(form.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(header.find());
        ((WebViewActivity.JsBridge) shadowOf(view).getJavascriptInterface("NativeBridge")).sendHeaderData(header.group(1));
        // After the bridge receives the header, the header icon must have a drawable.
        AppLauncher.settle();
        // The confirmation page's header asks for the back arrow, which shows its image.
        assertNotNull(((PageHeader) web.findViewById(R.id.webViewHeader)).getPageHeaderIcon().getDrawable());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rating dialog's positive button must start an ACTION_VIEW intent whose data is the
        // store page built from this package name.
        AppLauncher.settle();
        Intent store = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void withOffersOffAPromoPushShowsNothingAndWithThemOnItShows() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.startApp();
        MainActivity.getNavigator(main).onButtonClick(new CustomButton(null, 0, "SETTING", null, null, null, 0, null), new HashMap<>(), null);
        // Settings is opened first so that its offers switch can be clicked.
        Switch offers = shown(main).requireView().findViewById(app.R.id.notificationToggleSwitch);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each click toggles the switch. The shadow's notification count is cumulative: 0 after
        // the first push, then 1 after the second. So the first click turned offers off and the
        // push posted nothing, and the second turned them on and posted exactly one.
        for (boolean on : new boolean[]{false, true}) {
            offers.performClick();
            new PushMessageReceiver().onReceive(main, new Intent().putExtra("title", "Summer sale")
                    .putExtra("external-url", "https://example.com/deal").putExtra("type", "promo"));
            AppLauncher.settle();
            assertEquals(on ? 1 : 0, shadowOf(notifications).size());
        }
    }

    @Test
    public void theProfilesLogoutClearsTheSessionAndOpensTheLoginPage() throws Exception {
        // The session is marked logged in before MainActivity opens with LOGOUT. That destination
        // must clear the session and show the login page.
        com.dalrotia.mdp.shared.info.AppInfo.setLoggedIn(true);
        MainActivity main = main(new Intent().putExtra("intent_key_destination", "LOGOUT"));
        assertEquals("LoginPageFragment", shown(main).getClass().getSimpleName());
        assertFalse(com.dalrotia.mdp.shared.info.AppInfo.isLoggedIn());
    }

    @Test
    public void theBackStackHoldsEachScreenOnceAndPlainNavigationResetsIt() throws Exception {
        MainActivity main = main(new Intent());
        FragmentNavigator navigator = MainActivity.getNavigator(main);
        HashMap<String, Object> stacked = new HashMap<>();
        stacked.put("ADD_TO_BACKSTACK", true);
        // With ADD_TO_BACKSTACK true, HOME (already there), MORE, SETTING and MORE again give
        // HOME, MORE, SETTING. A screen already on the stack is not added a second time, yet More
        // is shown again, as top confirms.
        for (String type : Arrays.asList("MORE", "SETTING", "MORE")) {
            navigator.onButtonClick(new CustomButton(null, 0, type, null, null, null, 0, null), stacked, null);
            shown(main);
        }
        assertEquals(Arrays.asList("HOME", "MORE", "SETTING"), BackStack.getBackStack());
        Fragment top = shown(main);
        // A TIMETABLE click without the flag resets the stack to that one entry. The new
        // fragment's arguments carry DISPLAY_BACK true.
        navigator.onButtonClick(new CustomButton(null, 6, "TIMETABLE", null, null, null, 0, null), new HashMap<>(), null);
        assertEquals(Arrays.asList("TIMETABLE"), BackStack.getBackStack());
        Bundle arguments = shown(main).getArguments();
        assertTrue(arguments.getBoolean("DISPLAY_BACK"));
        assertEquals("MoreFragment", top.getClass().getSimpleName());
    }

    /** Home's profile icon, logged out: the login page. */
    private static LoginPageFragment loginPage(MainActivity main) throws InterruptedException {
        ((HomeFragment) shown(main)).getPageHeader().getPageHeaderIcon().performClick();
        // Home must be shown when this is called: its cast to HomeFragment throws otherwise.
        return (LoginPageFragment) shown(main);
    }

    /** The navigation events dispatched from now on. */
    private static List<StateEvent> navigation() {
        List<StateEvent> events = new ArrayList<>();
        // Events are collected from the moment of subscribing onward. State changes without a
        // StateEvent are skipped.
        EventBus.getStore().subscribe((StoreSubscriber<AppState>) state -> {
            if (state.getStateEvent() != null) {
                events.add(state.getStateEvent());
            }
        });
        return events;
    }

    private static boolean synced(List<StateEvent> events, Activity from) {
        // Looks for a TRIP_LIST_MODIFIED event. When from is non-null, the event's activity
        // reference must also be that activity, which ties the sync to the screen that asked for
        // it.
        return events.stream().anyMatch(e -> "TRIP_LIST_MODIFIED".equals(e.getSource()) && (from == null || e.getActivityReference().get() == from));
    }

    /** Logs in on the login page shown and waits for the member's trips to be stored; a good login starts MainActivity anew. */
    private static LoginPageFragment logIn(MainActivity main, String id, String pin) throws InterruptedException {
        // Works from Home, opening the login page first, or from a login page already shown.
        LoginPageFragment page = shown(main) instanceof HomeFragment ? loginPage(main) : (LoginPageFragment) shown(main);
        // Subscribes before the click, so the event the login causes is not missed.
        List<StateEvent> events = navigation();
        page.emailTextInput.getTextInputEditText().setText(id);
        page.passwordTextInput.getTextInputEditText().setText(pin);
        page.loginButton.performClick();
        // Waits for both the trip-list event and a stored DB_TRIPLIST. The result is not asserted;
        // callers check what they need.
        AppLauncher.runUntil(() -> synced(events, null) && DatabaseStore.getNow("DB_TRIPLIST") != null);
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** More, then its Timetable entry, with the airports loaded. */
    private static TimeTableFragment timetable(MainActivity main) throws InterruptedException {
        BottomNavigationComponent bar = main.findViewById(R.id.bottomBar);
        // Tab 4 is More. Its Timetable row is found by text and climbed to its clickable parent.
        bar.getChildAt(4).performClick();
        View entry = Screens.find(shown(main).requireView(), "Timetable");
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        TimeTableFragment timetable = (TimeTableFragment) shown(main);
        // Returns once the timetable data has arrived.
        AppLauncher.runUntil(() -> timetable.getTimeTableData() != null);
        return timetable;
    }

    @Test
    public void theTimetablePageLoadsFromTheBackendsPort() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.startApp();
        TimeTableFragment timetable = timetable(main);
        // Departure and arrival are handed in as picker results in code#name form. The search then
        // starts a web page whose HTML is read through shouldIntercept.
        timetable.onActivityResult(201, Activity.RESULT_OK, new Intent().putExtra("airport", "LHR#London Heathrow"));
        timetable.onActivityResult(202, Activity.RESULT_OK, new Intent().putExtra("airport", "CDG#Paris Charles de Gaulle"));
        main.findViewById(R.id.timeTableSearch).performClick();
        AppLauncher.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String page = new String(web.getWebViewService().shouldIntercept().getData().readAllBytes(), StandardCharsets.UTF_8);
        // On failure the assertion message is the page itself.
        assertTrue(page, page.contains("(LHR) - ") && page.contains("(CDG)"));
    }

    @Test
    public void oneWayInTheTimetableShowsOneDate() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.startApp();
        timetable(main);
        // Before the switch the dates show a range joined by " - ". After One way, a single date
        // remains.
        assertTrue(text(main, R.id.timeTableDates).contains(" - "));
        Screens.find(main.findViewById(R.id.timeTableTripType), "One way").performClick();
        assertFalse(text(main, R.id.timeTableDates).contains(" - "));
    }

    @Test
    public void forgotPinAndRegisterOpenTheirBackendPages() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.startApp();
        LoginPageFragment page = loginPage(main);
        // The backend's local address on its chosen port. Both started links must begin with the
        // embedded page path under it.
        String pages = "http://127.0.0.1:" + BackendServer.port() + "/web/";
        page.forgotPasswordText.performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("WV_REQ_URL").startsWith(pages + "forgotPassword?embedded=true&"));
        page.registerButton.performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("WV_REQ_URL").startsWith(pages + "register?embedded=true&"));
    }

    @Test
    public void aGoodLoginLeavesTheLoginPageForHomeAndNoResetWarningShows() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.startApp();
        // A good login keeps the warning card gone and starts MainActivity for HOME with
        // FLAG_ACTIVITY_CLEAR_TASK.
        LoginPageFragment page = logIn(main, "200300400", "5678");
        assertEquals(View.GONE, page.warningCard.getVisibility());
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals("HOME", home.getStringExtra("intent_key_destination"));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Home shows the member's next trip from the stored list.
        MainActivity next = main(home);
        assertTrue(AppLauncher.runUntil(() -> next.findViewById(R.id.homeTripCard).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aProfileRefreshFromAWebPageSyncsTheTrips() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.startApp();
        logIn(main, "200300400", "5678");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("WV_REQ_URL", BackendServer.baseUrl() + "/web/checkin")).setup().get();
        // Subscribes after the login, so only events caused by the bridge call count. The event
        // must name this WebViewActivity.
        List<StateEvent> events = navigation();
        ((WebViewActivity.JsBridge) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("NativeBridge")).updateProfile();
        AppLauncher.runUntil(() -> synced(events, web) && DatabaseStore.getNow("DB_TRIPLIST") != null);
        assertTrue(synced(events, web));
    }

    @Test
    public void aLoggedInMemberSwitchesToFrenchKeepingTripsProfileAndSession() throws Exception {
        MainActivity from = (MainActivity) AppLauncher.startApp();
        logIn(from, "100200300", "1234");
        // Drops the starts recorded during login, so the next peek sees the restart caused by the
        // language change.
        shadowOf(from).clearNextStartedActivities();
        MainActivity.getNavigator(from).onButtonClick(new CustomButton(null, 0, "SETTING", null, null, null, 0, null), new HashMap<>(), null);
        shown(from).onActivityResult(112, Activity.RESULT_OK, new Intent().putExtra("airport", "fr#Français"));
        assertTrue(AppLauncher.runUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        // Home is opened on the restarted app. A booking locator appearing there shows that the
        // trips survived. The French welcome line shows that the profile did, and isLoggedIn shows
        // that the session did.
        Activity app = AppLauncher.follow(shadowOf(from).getNextStartedActivity());
        ((BottomNavigationComponent) app.findViewById(R.id.bottomBar)).getChildAt(0).performClick();
        assertTrue(AppLauncher.runUntil(() -> Screens.find(app.findViewById(R.id.container), "GHJ789") != null));
        assertTrue(AppInfo.isLoggedIn());
        assertNotNull(Screens.find(app.findViewById(R.id.container), "Bienvenue Anna"));
        // Home's header icon opens the member's profile; its Edit opens the web profile with the member's token.
        ImageView icon = ((HomeFragment) shown(app)).getPageHeader().getPageHeaderIcon();
        // The logged-in header icon is visible and opens ViewProfileActivity, built from the
        // intent it started.
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        ViewProfileActivity profile = Robolectric.buildActivity(ViewProfileActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(AppLauncher.runUntil(() -> "Anna Berg".equals(text(profile, R.id.name))));
        // Edit, the toolbar's end action, starts a web page whose URL ends with the member's
        // access token.
        profile.findViewById(R.id.toolbarEndAction).performClick();
        assertTrue(shadowOf(profile).getNextStartedActivity().getStringExtra("WV_REQ_URL").endsWith("accessToken=AT-ANNA-7F3K"));
    }

    @Test
    public void loggedInHomeWelcomesTheTravellerByFirstName() throws Exception {
        // Logged in with one stored profile. Home's welcome must use that profile's first name.
        AppInfo.setLoggedIn(true);
        DatabaseStore.addOrUpdateData("DB_USERPROFILES", "[{\"firstName\":\"Carl\",\"lastName\":\"Okafor\"}]");
        Activity main = AppLauncher.startApp();
        assertTrue(AppLauncher.runUntil(() -> Screens.find(main.findViewById(R.id.container), "Welcome Carl") != null));
    }

    @Test
    public void eachStaticCardButtonOpensItsConfiguredScreen() throws Exception {
        Activity main = AppLauncher.startApp();
        BottomNavigationComponent bar = main.findViewById(R.id.bottomBar);
        // Each pair is a static card's button label and the fragment it must open. Home is
        // reopened every round.
        String[][] cards = {{"Book now", "SearchPageFragment"}, {"My trips", "TripListFragment"}, {"Check in", "CheckInFragment"}};
        for (int i = 0; i < cards.length; i++) {
            bar.getChildAt(0).performClick();
            shown(main);
            ViewPager pager = main.findViewById(R.id.homeCardsPager);
            // Jumps straight to card i, without animation, before its button is searched and
            // clicked.
            pager.setCurrentItem(i, false);
            Screens.find(pager, cards[i][0]).performClick();
            assertEquals(cards[i][1], shown(main).getClass().getSimpleName());
        }
    }

    /**
     * Set by myTrips and read inside its wait through this.main.
     */
    private Activity main;

    /** My trips from the launcher with the booking stored as the backend stand-in answers it: its two upcoming cards. */
    private RecyclerView myTrips(String recLoc, String lastName) throws Exception {
        main = AppLauncher.startApp();
        // The booking is stored after launch and before the My trips tab opens.
        TripsTestSupport.INSTANCE.storeTrip(recLoc, lastName);
        ((BottomNavigationComponent) main.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        // The wait ends once the upcoming list exists and has laid out exactly two cards.
        RecyclerView[] upcoming = new RecyclerView[1];
        assertTrue(AppLauncher.runUntil(() -> (upcoming[0] = this.main.findViewById(app.trips.R.id.upcomingTripList)) != null
                && upcoming[0].getChildCount() == 2));
        return upcoming[0];
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static void menu(RecyclerView upcoming, int card, String title) {
        // Opens the card's overflow menu, then calls the menu's listener with the item whose title
        // matches. A title with no item does nothing.
        upcoming.getChildAt(card).findViewById(app.trips.R.id.tripOverFlowBtn).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
    }

    private static Intent started(Activity from) throws InterruptedException {
        // Waits for the next started intent and removes it, failing the test if none arrives in 10
        // s.
        assertTrue(AppLauncher.runUntil(() -> shadowOf(from).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void theTripMenuAndACardTapOpenThatBookingsScreens() throws Exception {
        RecyclerView upcoming = myTrips("ZXC987", "Moreau");
        // Check in, Flight status and Trip details from the first card's menu, and a tap on the
        // second card, each start a screen for the same booking.
        menu(upcoming, 0, "Check in");
        MainActivity checkIn = main(started(main));
        assertEquals("CheckInFragment", shown(checkIn).getClass().getSimpleName());
        // The check-in screen itself starts a web page whose URL holds the locator.
        assertTrue(started(checkIn).getStringExtra("WV_REQ_URL").contains("ZXC987"));

        menu(upcoming, 0, "Flight status");
        LinearLayout rows = main(started(main)).findViewById(app.R.id.flightStatusList);
        // Exactly one flight status row, and it must start with Flight 521.
        assertTrue(AppLauncher.runUntil(() -> rows.getChildCount() == 1));
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().startsWith("Flight 521"));

        menu(upcoming, 0, "Trip details");
        Intent details = started(main);
        upcoming.getChildAt(1).performClick();
        // The menu's Trip details and the card tap must produce intents with the same source and
        // the booking in their parameters.
        for (Intent page : Arrays.asList(details, started(main))) {
            assertEquals("TRIP-DETAILS", page.getStringExtra("WV_SOURCE"));
            assertTrue(page.getStringExtra("WV_REQ_PARAMS").contains("ZXC987"));
        }
        // The page shown: that booking's passengers and flights.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, details).setup().get();
        String page = new String(web.getWebViewService().shouldIntercept().getData().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<li>Ines Moreau</li>") && page.contains("<li>DR521 JFK-FRA ") && page.contains("<li>DR522 FRA-JFK "));
    }

    @Test
    public void theConfiguredCustomCardsShowAndADealCardOpensTheSearchPage() throws Exception {
        Activity main = AppLauncher.startApp();
        ViewGroup cards = main.findViewById(R.id.homeCustomCards);
        // Three custom cards must appear. The first card's text is checked and tapping it must
        // open the search page.
        assertTrue(AppLauncher.runUntil(() -> cards.getChildCount() == 3));
        assertNotNull(Screens.find(cards.getChildAt(0), "Paris in spring"));
        assertNotNull(Screens.find(main.findViewById(R.id.homeCardsPager), "Book now"));
        cards.getChildAt(0).performClick();
        assertEquals("SearchPageFragment", shown(main).getClass().getSimpleName());
    }

    @Test
    public void twoSearchesFillHomesRecentSearchesAndOneRefillsTheSearchPage() throws Exception {
        Activity main = AppLauncher.startApp();
        BottomNavigationComponent bar = main.findViewById(R.id.bottomBar);
        bar.getChildAt(1).performClick();
        SearchPageFragment page = (SearchPageFragment) shown(main);
        // Departure is set once and only the arrival changes in the loop, so two searches are
        // made: LHR to CDG, then LHR to JFK.
        page.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("airport", "LHR#London Heathrow"));
        for (String arrival : Arrays.asList("CDG#Paris Charles de Gaulle", "JFK#New York JFK")) {
            page.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("airport", arrival));
            shown(main);
            page.searchButton.performClick();
            // Each wait removes the intent that its search started.
            AppLauncher.runUntil(() -> shadowOf(main).getNextStartedActivity() != null);
        }
        bar.getChildAt(0).performClick();
        shown(main);
        RecyclerView recent = main.findViewById(R.id.homeRecentSearches);
        assertTrue(AppLauncher.runUntil(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() == 2));
        // Measured and laid out by hand so that the RecyclerView creates its child views.
        recent.measure(0, 0);
        recent.layout(0, 0, 1000, 1000);
        // Child 1 must refill the page with CDG, the first search, so the list shows the newest
        // search first.
        recent.getChildAt(1).findViewById(com.dalrotia.mdp.uikit.R.id.dhp_recent_card_container).performClick();
        page = (SearchPageFragment) shown(main);
        assertEquals("CDG", page.airportSelector.getArrivalAirportCode().getText().toString());
    }

    @Test
    public void aFlightFourHoursAwayIsUpcomingWithItsCheckInClosingAnHourBefore() throws Exception {
        // A flight 4 h away whose check-in closes an hour before leaves 3h 0m. If a minute passes
        // while the test runs, it shows 2h 5xm instead, so the regex accepts both.
        View card = myTrips("ZXC987", "Moreau").getChildAt(0);
        assertEquals("New York", text(card, app.trips.R.id.tripDepartureCity));
        assertTrue(text(card, app.trips.R.id.tripMessageText).matches("Check-in closes in (2h 5\\dm|3h 0m)"));
    }

    @Test
    public void aCardTellsWhenCheckInOpensAndShowsItsMenuIcon() throws Exception {
        View card = myTrips("ZXC987", "Moreau").getChildAt(1);
        // The second card counts down to check-in opening. Its text accepts 2h 0m or 1h 5xm for
        // the same reason, and its overflow button has a start drawable.
        assertTrue(text(card, app.trips.R.id.tripMessageText).matches("Check-in opens in (1h 5\\dm|2h 0m)"));
        assertTrue(((TextView) card.findViewById(app.trips.R.id.tripOverFlowBtn)).getCompoundDrawablesRelative()[0] != null);
    }

    @Test
    public void aTripCardShowsTheDestinationImageTheBackendServes() throws Exception {
        // The first card's image must become a BitmapDrawable.
        ImageView image = myTrips("ZXC987", "Moreau").getChildAt(0).findViewById(app.trips.R.id.tripCardImage);
        // Picasso hands its images over in batches after a delay: the main looper's clock has to run.
        TripsTestSupport.INSTANCE.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
    }
}
