/*
 * Drives WebViewActivity on Robolectric's shadow WebView, through intents built from alternating
 * extra names and values, with a fresh store on EventBus for each test. Through the shadow, the
 * tests reach the page's WebViewClient and the JsBridge registered as NativeBridge. That lets them
 * act as the page: finishing loads, sending data over the bridge and asking how links are handled.
 * They then check the loading interstitial, the header, started intents, DatabaseStore and
 * AppPreferences records, and the last state event in the store.
 */
package com.dalrotia.mdp.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.appcompat.app.AlertDialog;
import app.bus.EventBus;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AssetUtils;
import com.dalrotia.mdp.appState.state.AppState;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.appState.reducer.AppReducerKt;
import com.travel.app.base.storage.DatabaseStore;
import backend.BackendServer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import mdp.core.common.shared.event.model.StateEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.rekotlin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {
    /**
     * Base for page URLs that only the shadow WebView sees; the POST test builds its URL from the
     * local server's port instead.
     */
    private static final String HOST = "http://127.0.0.1/";

    @Before
    public void setUp() {
        // A fresh store per test with no initial state, so one test's state event cannot satisfy
        // the next test's checks.
        EventBus.setStore(new Store<AppState>(AppReducerKt::appReducer, null, null, false, 12, null));
    }

    /**
     * extras alternate name and value; an odd count throws ArrayIndexOutOfBoundsException on the
     * last name.
     */
    private WebViewActivity open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent);
        // setup runs create, start and resume, so the first URL is already loaded when this
        // returns.
        return controller.setup().get();
    }

    private static WebView webView(WebViewActivity activity) {
        return (WebView) activity.findCachedViewById(R.id.webview);
    }

    private static WebViewActivity.JsBridge bridge(WebViewActivity activity) {
        // The bridge is looked up under the name it was registered with; any other name gives
        // null.
        return (WebViewActivity.JsBridge) shadowOf(webView(activity)).getJavascriptInterface("NativeBridge");
    }

    private static StateEvent navigation() {
        // The store keeps only the latest state event, so each check reads what the most recent
        // call dispatched.
        return EventBus.getStore().getState().getStateEvent();
    }

    private static void idle() throws InterruptedException {
        // 50 rounds of 5 ms give work coming back from other threads about a quarter second to
        // post.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void getPageLoadsUnderItsTitleAndTheLoaderEndsWhenThePageFinishes() {
        WebViewActivity activity = open("WV_REQ_URL", HOST + "timetable", "WV_TITLE", "Timetable", "WV_SOURCE", "TIMETABLE");
        ShadowWebView web = shadowOf(webView(activity));
        assertEquals(HOST + "timetable", web.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Timetable", ((PageHeader) activity.findCachedViewById(R.id.webViewHeader)).getPageHeaderText().getText().toString());
        // The interstitial fragment stays up while the page loads and is removed once
        // onPageFinished is delivered.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("interstitial"));

        web.getWebViewClient().onPageFinished(webView(activity), HOST + "timetable");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("interstitial"));
    }

    @Test
    public void theLoaderEndsWhenTheResponseTimePasses() {
        WebViewActivity activity = open("WV_REQ_URL", HOST + "checkin", "WV_SOURCE", "CHECK-IN", "WV_TYPE", "SSCI");
        // With no page-finished call, the loader is still up after 29 seconds and gone by 30.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("interstitial"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("interstitial"));
    }

    @Test
    public void postParamsAreSentNativelyWithALiteralPlusKept() throws Exception {
        // Port 0 lets the server pick a free port, and the URL is built from the one it returns.
        int port = BackendServer.start(0);
        String url = "http://127.0.0.1:" + port + "/availability";
        // In form data a bare plus can be read as a space; the echoed table must still show A+B.
        WebViewActivity activity = open("WV_REQ_URL", url, "WV_REQ_PARAMS", "B_LOCATION_1=CDG&E_LOCATION_1=NRT&PROMO=A+B", "WV_SOURCE", "SEARCH");
        // The first call makes the POST itself and returns the answer as an HTML response.
        WebResourceResponse response = activity.getWebViewService().shouldIntercept();
        assertEquals("text/html", response.getMimeType());
        String page = new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<th>PROMO</th><td>A+B</td>"));
        assertTrue(page, page.contains("POST /availability"));
        // Only the first load is fetched natively.
        assertNull(activity.getWebViewService().shouldIntercept());
    }

    @Test
    public void theBridgeAnswersThePageAndStoresWhatItSends() throws Exception {
        // Both records are seeded before the activity opens, since the bridge answers from
        // DatabaseStore.
        DatabaseStore.addOrUpdateData("DB_USERPROFILES_RESPONSE", "{\"firstName\":\"Ana\"}");
        DatabaseStore.addOrUpdateData("DB_SSCI_BOARDINGPASS", "[{\"pnr\":\"ABC123\",\"flightNumber\":\"DR1\",\"firstName\":\"ANA\",\"seat\":\"1A\"},"
                + "{\"pnr\":\"XYZ999\",\"flightNumber\":\"DR7\",\"firstName\":\"BO\"}]");
        WebViewActivity activity = open("WV_REQ_URL", HOST + "checkin", "WV_TYPE", "SSCI");
        WebViewActivity.JsBridge bridge = bridge(activity);

        assertTrue(bridge.getDeviceAppInfo().contains("\"platform\":\"Android\""));
        // With no token stored, the bridge returns an empty string, not null.
        assertEquals("", bridge.getDistilToken());
        assertEquals("{\"firstName\":\"Ana\"}", bridge.getProfileData());

        // The sent pass has the same pnr, flight and name as the stored ABC123 entry. The old
        // entry is dropped and the new one, seat 2C, is appended after XYZ999.
        bridge.sendMBPData("{\"pnr\":\"ABC123\",\"flightNumber\":\"DR1\",\"firstName\":\"ANA\",\"seat\":\"2C\"}");
        idle();
        assertEquals("[{\"pnr\":\"XYZ999\",\"flightNumber\":\"DR7\",\"firstName\":\"BO\"},"
                + "{\"pnr\":\"ABC123\",\"flightNumber\":\"DR1\",\"firstName\":\"ANA\",\"seat\":\"2C\"}]", DatabaseStore.getNow("DB_SSCI_BOARDINGPASS"));

        // The action becomes the event's action, and the params object becomes its bundle.
        bridge.navigateTo("{\"action\":\"BOARDINGPASS\",\"params\":{\"pnr\":\"ABC123\"}}");
        assertEquals("BOARDINGPASS", navigation().getAction());
        assertEquals("ABC123", navigation().getBundle().getString("pnr"));

        bridge.updateProfile();
        assertEquals("PROFILE_REFRESH", navigation().getAction());

        bridge.navigateToHome();
        assertEquals("HOME", navigation().getAction());
        // Going home also sets a preference flag recording that the webview was the origin.
        assertTrue(AppPreferences.getPreferences().getBoolean("NAVIGATED_FROM_WEBVIEW", false));
    }

    @Test
    public void headerComesFromThePageAndBackAndCloseLeaveOrAskToDiscard() {
        WebViewActivity activity = open("WV_REQ_URL", HOST + "booking", "WV_TYPE", "DX", "WV_SOURCE", "SEARCH");
        ShadowWebView web = shadowOf(webView(activity));
        web.getWebViewClient().onPageFinished(webView(activity), HOST + "booking");
        // The header JSON sets the title and turns on both the back and the cancel buttons.
        bridge(activity).sendHeaderData("{\"pageData\":{\"header\":{\"title\":\"Seats\",\"id\":\"SEAT\",\"backButtonForApp\":true,\"cancelButtonForApp\":true}}}");
        shadowOf(Looper.getMainLooper()).idle();
        PageHeader header = (PageHeader) activity.findCachedViewById(R.id.webViewHeader);
        assertEquals("Seats", header.getPageHeaderText().getText().toString());

        web.setCanGoBack(true);
        // With history available, the back icon makes the WebView go back exactly once.
        header.getPageHeaderIcon().performClick();
        assertEquals(1, web.getGoBackInvocations());

        // A booking page asks before its flow is dropped.
        header.getPageHeaderIcon3().performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the discard dispatches an event from WebViewActivity with an empty action.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WebViewActivity", navigation().getSource());
        assertEquals("", navigation().getAction());
    }

    @Test
    public void linksGoToTheirAppsTheBrowserOrStayHere() {
        WebViewActivity activity = open("WV_REQ_URL", HOST + "page");
        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();
        WebView view = webView(activity);
        ShadowActivity shadow = shadowOf(activity);

        // The mailto address has spaces around it; the email intent receives it trimmed.
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto: help@example.com "));
        assertEquals("help@example.com", shadow.getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:+33123"));
        assertEquals("tel:+33123", shadow.getNextStartedActivity().getData().toString());
        // A .pdf link is opened with an intent typed application/pdf.
        assertTrue(client.shouldOverrideUrlLoading(view, HOST + "terms.pdf"));
        assertEquals("application/pdf", shadow.getNextStartedActivity().getType());
        // An mbp path leaves the WebView as an intent carrying the same URL.
        assertTrue(client.shouldOverrideUrlLoading(view, HOST + "mbp/ABC123"));
        assertEquals(HOST + "mbp/ABC123", shadow.getNextStartedActivity().getData().toString());
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.facebook.com/airline"));
        assertEquals("https://www.facebook.com/airline", shadow.getNextStartedActivity().getData().toString());

        // Other pages on the host and other sites stay in the WebView, and no intent is started
        // for them.
        assertFalse(client.shouldOverrideUrlLoading(view, HOST + "seatmap"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://partner.example.com/"));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void aCustomLinkPageOpensLinksOutsideTheAppInTheBrowser() {
        // Built by hand because the flag is a boolean extra, which open cannot pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("WV_REQ_URL", HOST + "offer").putExtra("WV_IS_CUSTOM_LINK", true);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();
        // On a custom-link page, links under the same host stay in the WebView while other hosts
        // are handed out.
        assertFalse(client.shouldOverrideUrlLoading(webView(activity), HOST + "offer/2"));
        assertTrue(client.shouldOverrideUrlLoading(webView(activity), "https://partner.example.com/"));
    }

    @Test
    public void aBookedTripIsStoredAndOfferedToTheCalendarOnceAllowed() throws Exception {
        WebViewActivity activity = open("WV_REQ_URL", HOST + "booking", "WV_TYPE", "DX");
        String trip = "{\"ABC123\":[{\"recordLocator\":\"ABC123\",\"originAirportCode\":\"CDG\",\"destinationAirportCode\":\"NRT\","
                + "\"departureDateTime\":\"202701011200\",\"arrivalDateTime\":\"202701020800\"}]}";
        // The trip map is keyed by record locator and is stored wrapped under a newList key.
        bridge(activity).sendTripData(trip);
        idle();
        assertTrue(DatabaseStore.getNow("DB_TRIPLIST").startsWith("{\"newList\":{\"ABC123\":[{\"recordLocator\":\"ABC123\""));

        ShadowActivity shadow = shadowOf(activity);
        // Storing the trip asks for calendar permission with request code 3.
        assertEquals(3, shadow.getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Granting both permissions and replaying the result with two zero grants sets the
        // allow_access_calendar preference.
        activity.onRequestPermissionsResult(3, shadow.getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        assertTrue(AppPreferences.getPreferences().getBoolean("allow_access_calendar", false));

        shadow.getNextStartedActivityForResult(); // the permission request
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the calendar dialog starts an activity for result with code 2 and saves the
        // raw trip JSON as tripData.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadow.getNextStartedActivityForResult().requestCode);
        assertEquals(trip, AppPreferences.getPreferences().getString("tripData", null));
    }

    @Test
    public void bookingAndCheckInPagesGetTheirScript() {
        WebViewActivity activity = open("WV_REQ_URL", HOST + "checkin", "WV_TYPE", "SSCI");
        shadowOf(webView(activity)).getWebViewClient().onPageFinished(webView(activity), HOST + "checkin");
        // Each page type gets its own asset script once the page finishes: SSCI gets ssci.js and
        // DX gets dx.js.
        assertEquals(AssetUtils.read(activity, "ssci.js"), shadowOf(webView(activity)).getLastEvaluatedJavascript());

        activity = open("WV_REQ_URL", HOST + "booking", "WV_TYPE", "DX");
        shadowOf(webView(activity)).getWebViewClient().onPageFinished(webView(activity), HOST + "booking");
        assertEquals(AssetUtils.read(activity, "dx.js"), shadowOf(webView(activity)).getLastEvaluatedJavascript());
    }

}
