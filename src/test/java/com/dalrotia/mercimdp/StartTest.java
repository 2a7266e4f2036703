package com.dalrotia.mercimdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.bus.EventBus;
import app.core.common.data.model.button.CustomButton;
import app.home.HomeFragment;
import app.timetable.ui.TimeTableFragment;
import backend.BackendServer;

import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import com.dalrotia.mdp.loginpage.ui.LoginPageFragment;
import com.dalrotia.mdp.viewProfilePage.ui.ViewProfileActivity;
import com.dalrotia.mdp.webview.WebViewActivity;
import com.dalrotia.mdp.appState.state.AppState;
import com.squareup.picasso.PicassoProvider;
import com.travel.app.base.storage.DatabaseStore;
import com.dalrotia.mdp.uikit.tabbar.BottomNavigationComponent;
import com.dalrotia.mercimdp.activities.MainActivity;
import com.dalrotia.mercimdp.navigation.BackStack;
import com.dalrotia.mercimdp.navigation.FragmentNavigator;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import kotlin.Unit;
import mdp.core.common.shared.event.model.StateEvent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rekotlin.StoreSubscriber;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start and navigation, through AppController, LaunchActivity and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startBackend() {
        System.setProperty("backend.port", String.valueOf(BackendServer.start(0)));
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
        System.clearProperty("backend.port");
    }

    @Before
    public void clearBackStack() {
        BackStack.getBackStack().clear();
    }

    private static Fragment shown(Activity activity) throws InterruptedException {
        AppLauncher.settle();
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static MainActivity main(Intent intent) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        BottomNavigationComponent bar = main.findViewById(R.id.bottomBar);
        AppLauncher.runUntil(() -> bar.getChildCount() > 0);
        return main;
    }

    @Test
    public void launchMigratesTheOldSettingsAndReachesHomeWithItsBar() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("allow_access_calendar", true).commit();
        Activity main = AppLauncher.startApp();
        assertTrue(main instanceof MainActivity);
        assertEquals("HomeFragment", shown(main).getClass().getSimpleName());
        BottomNavigationComponent bar = main.findViewById(R.id.bottomBar);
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
        for (int i = 0; i < screens.size(); i++) {
            bar.getChildAt(i).performClick();
            assertEquals(screens.get(i), shown(main).getClass().getSimpleName());
            assertEquals(i, bar.getCheckedIndex());
            assertEquals(1, BackStack.getBackStack().size());
        }
    }

    @Test
    public void aMoreEntryStacksAndBackReturnsThenLeaves() throws Exception {
        MainActivity main = main(new Intent().putExtra("intent_key_destination", "MORE"));
        View entry = Screens.find(main.findViewById(R.id.container), "Settings");
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        assertEquals("SettingsFragment", shown(main).getClass().getSimpleName());
        assertEquals(Arrays.asList("MORE", "SETTING"), BackStack.getBackStack());
        BottomNavigationComponent bar = main.findViewById(R.id.bottomBar);
        assertEquals(4, bar.getCheckedIndex());
        main.onBackPressed();
        assertEquals("MoreFragment", shown(main).getClass().getSimpleName());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aLaunchIntentOpensMyTrips() throws Exception {
        MainActivity main = main(new Intent().putExtra("intent_key_destination", "MYTRIPS"));
        assertEquals("TripListFragment", shown(main).getClass().getSimpleName());
    }

    @Test
    public void theProfilesLogoutClearsTheSessionAndOpensTheLoginPage() throws Exception {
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
        for (String type : Arrays.asList("MORE", "SETTING", "MORE")) {
            navigator.onButtonClick(new CustomButton(null, 0, type, null, null, null, 0, null), stacked, null);
            shown(main);
        }
        assertEquals(Arrays.asList("HOME", "MORE", "SETTING"), BackStack.getBackStack());
        Fragment top = shown(main);
        navigator.onButtonClick(new CustomButton(null, 6, "TIMETABLE", null, null, null, 0, null), new HashMap<>(), null);
        assertEquals(Arrays.asList("TIMETABLE"), BackStack.getBackStack());
        Bundle arguments = shown(main).getArguments();
        assertTrue(arguments.getBoolean("DISPLAY_BACK"));
        assertEquals("MoreFragment", top.getClass().getSimpleName());
    }

    /** Home's profile icon, logged out: the login page. */
    private static LoginPageFragment loginPage(MainActivity main) throws InterruptedException {
        ((HomeFragment) shown(main)).getPageHeader().getPageHeaderIcon().performClick();
        return (LoginPageFragment) shown(main);
    }

    /** The navigation events dispatched from now on. */
    private static List<StateEvent> navigation() {
        List<StateEvent> events = new ArrayList<>();
        EventBus.getStore().subscribe((StoreSubscriber<AppState>) state -> {
            if (state.getStateEvent() != null) {
                events.add(state.getStateEvent());
            }
        });
        return events;
    }

    private static boolean synced(List<StateEvent> events, Activity from) {
        return events.stream().anyMatch(e -> "TRIP_LIST_MODIFIED".equals(e.getSource()) && (from == null || e.getActivityReference().get() == from));
    }

    /** Logs in on the login page shown and waits for the member's trips to be stored; a good login starts MainActivity anew. */
    private static LoginPageFragment logIn(MainActivity main, String id, String pin) throws InterruptedException {
        LoginPageFragment page = shown(main) instanceof HomeFragment ? loginPage(main) : (LoginPageFragment) shown(main);
        List<StateEvent> events = navigation();
        page.emailTextInput.getTextInputEditText().setText(id);
        page.passwordTextInput.getTextInputEditText().setText(pin);
        page.loginButton.performClick();
        AppLauncher.runUntil(() -> synced(events, null) && DatabaseStore.getNow("DB_TRIPLIST") != null);
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** More, then its Timetable entry, with the airports loaded. */
    private static TimeTableFragment timetable(MainActivity main) throws InterruptedException {
        BottomNavigationComponent bar = main.findViewById(R.id.bottomBar);
        bar.getChildAt(4).performClick();
        View entry = Screens.find(shown(main).requireView(), "Timetable");
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        TimeTableFragment timetable = (TimeTableFragment) shown(main);
        AppLauncher.runUntil(() -> timetable.getTimeTableData() != null);
        return timetable;
    }

    @Test
    public void theTimetablePageLoadsFromTheBackendsPort() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.startApp();
        TimeTableFragment timetable = timetable(main);
        timetable.onActivityResult(201, Activity.RESULT_OK, new Intent().putExtra("airport", "LHR#London Heathrow"));
        timetable.onActivityResult(202, Activity.RESULT_OK, new Intent().putExtra("airport", "CDG#Paris Charles de Gaulle"));
        main.findViewById(R.id.timeTableSearch).performClick();
        AppLauncher.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String page = new String(web.getWebViewService().shouldIntercept().getData().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("(LHR) - ") && page.contains("(CDG)"));
    }

    @Test
    public void oneWayInTheTimetableShowsOneDate() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.startApp();
        timetable(main);
        assertTrue(text(main, R.id.timeTableDates).contains(" - "));
        Screens.find(main.findViewById(R.id.timeTableTripType), "One way").performClick();
        assertFalse(text(main, R.id.timeTableDates).contains(" - "));
    }

    @Test
    public void forgotPinAndRegisterOpenTheirBackendPages() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.startApp();
        LoginPageFragment page = loginPage(main);
        String pages = "http://127.0.0.1:" + BackendServer.port() + "/web/";
        page.forgotPasswordText.performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("WV_REQ_URL").startsWith(pages + "forgotPassword?embedded=true&"));
        page.registerButton.performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("WV_REQ_URL").startsWith(pages + "register?embedded=true&"));
    }

    @Test
    public void aGoodLoginLeavesTheLoginPageForHomeAndNoResetWarningShows() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.startApp();
        LoginPageFragment page = logIn(main, "200300400", "5678");
        assertEquals(View.GONE, page.warningCard.getVisibility());
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals("HOME", home.getStringExtra("intent_key_destination"));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void twoMembersLogInInTurnAndEachSeesTheirOwnProfileAndContactDetails() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity main = (MainActivity) AppLauncher.startApp();
        String[][] members = {{"100200300", "1234", "Anna Berg", "7700900123"}, {"300400500", "0000", "Lena Meyer", "301234567"}};
        for (String[] member : members) {
            logIn(main, member[0], member[1]);
            shadowOf(main).clearNextStartedActivities();
            main.openProfile("My profile");
            ViewProfileActivity profile = Robolectric.buildActivity(ViewProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            AppLauncher.runUntil(() -> member[2].equals(text(profile, R.id.name)));
            assertEquals(member[2], text(profile, R.id.name));
            profile.findViewById(R.id.contactDetailsTile).performClick();
            profile.getSupportFragmentManager().executePendingTransactions();
            assertEquals(member[3], text(profile, R.id.mobileNumberValue));
            profile.findViewById(R.id.logoutTile).performClick();
            main = main(shadowOf(profile).getNextStartedActivity());
        }
    }

    @Test
    public void aProfileRefreshFromAWebPageStoresTheProfileAgainAndSyncsTheTrips() throws Exception {
        MainActivity main = (MainActivity) AppLauncher.startApp();
        logIn(main, "200300400", "5678");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("WV_REQ_URL", BackendServer.baseUrl() + "/web/checkin")).setup().get();
        DatabaseStore.delete("DB_USERPROFILES", () -> Unit.INSTANCE);
        List<StateEvent> events = navigation();
        ((WebViewActivity.JsBridge) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("NativeBridge")).updateProfile();
        AppLauncher.runUntil(() -> synced(events, web) && DatabaseStore.getNow("DB_TRIPLIST") != null);
        assertTrue(synced(events, web));
        assertTrue(DatabaseStore.getNow("DB_USERPROFILES").contains("Okafor"));
    }
}
