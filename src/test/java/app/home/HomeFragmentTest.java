/*
 * Each test builds a fresh store and activity and attaches HomeFragment with a callback that
 * records tapped cards. It then pumps the main looper and checks views, the store's stateEvent,
 * preferences or the fragment's fields. A backend runs for the whole class, started before the
 * first test and stopped after the last. Data the fragment reads at creation, such as recent
 * searches or a trip, is stored before show.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.bus.EventBus;
import app.home.model.cards.CardData;
import app.mobile.android.home.redux.actions.LocationEnabledEvent;
import app.trips.TripsTestSupport;
import app.widget.trip.SegmentCard;

import com.dalrotia.mdp.appState.reducer.AppReducerKt;
import com.dalrotia.mdp.appState.state.AppState;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import com.dalrotia.mercimdp.AppLauncher;
import com.dalrotia.mercimdp.StartTest;
import com.google.android.gms.location.LocationResult;
import com.travel.app.base.storage.DatabaseStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rekotlin.Store;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The home screen hosted in a plain activity, with the app's one store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeFragmentTest {
    /**
     * Holds the cards handed to the fragment's callback, in tap order. JUnit makes a new instance
     * per test, so the list starts empty each time.
     */
    private final List<CardData> tapped = new ArrayList<>();
    private AppCompatActivity activity;

    @BeforeClass
    public static void startBackend() {
        StartTest.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        StartTest.stopBackend();
    }

    @Before
    public void setUp() {
        // A new store for each test keeps navigation and location state from earlier tests out. It
        // is set before any fragment exists.
        EventBus.setStore(new Store<AppState>(AppReducerKt::appReducer, null, null, false, 12, null));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppLauncher.installPicasso();
    }

    private HomeFragment show() throws InterruptedException {
        // The callback is a Kotlin function type, so when written in Java it must return
        // Unit.INSTANCE.
        HomeFragment fragment = HomeFragment.factory.create(null, card -> {
            tapped.add(card);
            return Unit.INSTANCE;
        });
        // commitNow attaches the fragment synchronously, so requireView works as soon as show
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    /**
     * Forty rounds of draining the main looper, each followed by a 10 ms sleep, give about 400 ms
     * for work started elsewhere to post back. A single idle runs only what is queued at that
     * moment.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void showsTheDefaultWelcomeAndTheStaticCardsWhoseButtonHandsTheCardOn() throws InterruptedException {
        HomeFragment fragment = show();
        View root = fragment.requireView();
        assertEquals("Welcome aboard", ((TextView) root.findViewById(R.id.welcomeText1)).getText().toString());
        ViewPager pager = root.findViewById(R.id.homeCardsPager);
        // There are three static cards. findViewById returns the first staticCardButton in the
        // pager, and the tapped card's id shows which card that is.
        assertEquals(3, pager.getAdapter().getCount());
        pager.findViewById(R.id.staticCardButton).performClick();
        assertEquals("img_home_custom_card_pic1", tapped.get(0).getId());
    }

    @Test
    public void aRecentSearchTapOpensTheSearchPageWithIt() throws InterruptedException {
        // One valid recent search, a return trip from LHR to CDG for two passengers, stored before
        // show so the list reads it.
        DatabaseStore.addOrUpdateData("recent_search_data_key", "[{\"valid\":true,"
                + "\"tripData\":{\"tabs\":[{\"code\":\"R\",\"title\":\"Return\"}],\"selected\":0},"
                + "\"airportData\":{\"depCode\":\"LHR\",\"depName\":\"London\",\"arrCode\":\"CDG\",\"arrName\":\"Paris\"},"
                + "\"calendarData\":{\"depDay\":\"3\",\"depMonth\":\"May\",\"depYear\":\"2030\",\"arrDay\":\"\",\"tripType\":\"R\"},"
                + "\"passengerList\":{\"count\":2},\"cabinClass\":{\"item\":{\"name\":\"Economy\"}}}]");
        HomeFragment fragment = show();
        RecyclerView list = fragment.requireView().findViewById(R.id.homeRecentSearches);
        // Measuring and laying out gives the list a size so it creates its row views; without rows
        // there is nothing to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewById(com.dalrotia.mdp.uikit.R.id.dhp_recent_card_container).performClick();
        AppState state = EventBus.getStore().getState();
        // The tap arrives as the store's stateEvent, which carries the parcelled search under
        // searchData.
        assertEquals("SEARCH_PAGE", state.getStateEvent().getAction());
        assertNotNull(state.getStateEvent().getBundle().getParcelable("searchData"));
    }

    @Test
    public void refusingTheLocationPromptRecordsItAndLoadsTheBackgroundWithoutLocation() throws InterruptedException {
        HomeFragment fragment = show();
        // Dispatching LocationEnabledEvent is what makes the fragment show its location dialog
        // here.
        EventBus.getStore().dispatch(new LocationEnabledEvent());
        idle();
        AlertDialog dialog = HomeFragment.getLocationDialog(fragment);
        assertTrue(dialog.isShowing());
        // Refusing stores LOCATION_PERMISSION_DENIED and still sets a background URL, without
        // coordinates.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(AppPreferences.getPreferences().getBoolean("LOCATION_PERMISSION_DENIED", false));
        assertNotNull(fragment.backgroundImageUrl);
    }

    @Test
    public void withLocationOnAndPermissionGrantedHomeRequestsTheLocationAndItsResultLoadsTheBackground() throws Exception {
        // With location services on, the dialog is already showing after show, so no event is
        // dispatched.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        HomeFragment fragment = show();
        HomeFragment.getLocationDialog(fragment).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The permission is granted first. Then the fragment's own last request code and
        // permissions are replayed, so the result matches what it asked for and any permission
        // check inside it passes.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        Location location = new Location("gps");
        location.setLatitude(51.47);
        location.setLongitude(-0.45);
        // The fix is handed straight to the fragment's callback, which must store it and load the
        // background.
        fragment.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        assertSame(location, HomeFragment.getLocation(fragment));
        assertNotNull(fragment.backgroundImageUrl);
    }

    @Test
    public void aConnectingTripsCardTakesNoChangedTimesFromItsEarlyFirstFlight() throws InterruptedException {
        // GHJ789: DR330 LHR-FRA, which the stand-in reports 10 and 5 minutes early, then DR412 FRA-MAD.
        TripsTestSupport.INSTANCE.storeTrip("GHJ789", "Berg");
        SegmentCard card = show().requireView().findViewById(R.id.homeTripCard);
        // Five idle rounds, about two seconds in all, let the stored trip and its flight status
        // from the backend arrive before the checks.
        for (int i = 0; i < 5; i++) {
            idle();
        }
        assertEquals(View.VISIBLE, card.getVisibility());
        // Both changed-time labels stay hidden even though the first flight reports early times.
        assertEquals(View.GONE, card.getChangedDepartureTimeText().getVisibility());
        assertEquals(View.GONE, card.getChangedArrivalTimeText().getVisibility());
    }
}
