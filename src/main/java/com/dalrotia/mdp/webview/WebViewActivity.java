/*
 * Hosts a full-screen WebView for web flows and links the page to native navigation, header,
 * calendar and loading-overlay handling. onCreate reads the launching intent's extras (title, page
 * type, source, custom-link flag), then creates a WebViewController. The controller must exist
 * before setupWebView, which attaches the WebView to it and installs the clients, download
 * listener and the "NativeBridge" JavaScript interface. The source string picks the loading
 * message and whether a RefreshEvent is dispatched; an interstitial stays up until cancelled or
 * dismissed, with a timeout runnable posted on the shared Handler. Back and close both end in a
 * NavigateEvent dispatched to the app-wide store.
 */
package com.dalrotia.mdp.webview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AssetUtils;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonObjectBuilder;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.webview.helpers.CalendarHelper;
import com.dalrotia.mdp.webview.helpers.LinkSetParser;
import com.dalrotia.mdp.webview.helpers.UrlDecorator;

import app.common.config.ConfigStore;
import core.app.common.base.network.security.DistilTokenStore;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import app.bus.EventBus;
import com.dalrotia.mdp.appState.state.AppState;
import app.mobile.android.home.redux.actions.HeaderJsonEvent;
import app.mobile.android.home.redux.actions.NavigateEvent;
import app.mobile.android.home.redux.actions.RefreshEvent;
import core.app.common.navigation.ui.dialog.DialogCallbacks;
import core.app.common.popup.interstitial.InterstitialCallbacks;
import core.app.common.popup.interstitial.InterstitialFragment;
import core.app.common.popup.rating.RatingPopup;

import org.rekotlin.Store;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import app.logging.ErrorLogger;

import org.jetbrains.anko.IntentsKt;

public final class WebViewActivity extends AppCompatActivity implements InterstitialCallbacks, DialogCallbacks {

    /**
     * Holds only the discard-confirmation dialog built by buildDiscardDialog; onStop dismisses it
     * if it is still showing.
     */
    private AlertDialog dialog;

    /**
     * Created in onCreate before any other use; setupWebView, onStart, onStop and the JavaScript
     * bridge all dereference it without a null check.
     */
    public WebViewController webViewService;

    /**
     * Replaced by a new fragment on every showInterstitial call, so only the most recent one can
     * be dismissed or given its message.
     */
    private InterstitialFragment interstitial;

    /**
     * Posted with a delay by showInterstitial and removed in onStop.
     */
    private Runnable timeoutRunnable;
    /**
     * Substring patterns read from bundled JSON at the end of onCreate; they stay null until then.
     */
    private HashSet<String> externalUrlSet;
    private HashSet<String> internalUrlSet;
    /**
     * An empty page type means the header shows the back icon; any other value hides it.
     */
    private String pageType = "";
    /**
     * Guards dismissInterstitial so that a fragment that was already dismissed is not dismissed
     * again.
     */
    private boolean interstitialShown;

    // String passed to web view from previous screen
    private String source = "";
    /**
     * Set from the intent extra, and forced to true in setupWebView for one specific package name.
     */
    private boolean isCustomLink;
    /**
     * Kept until onInterstitialCreated, because the fragment's message can only be set once the
     * fragment exists.
     */
    private String loadingMessage = "";
    /**
     * Created on the thread that constructs the activity, which is the main thread, so the timeout
     * runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Maps a view id to its View; it is created lazily on the first findCachedViewById call.
     */
    private HashMap viewCache;
    /**
     * Inserted as-is into the header JSON that loadPage dispatches for the one special package.
     */
    private String title = "";

    @SuppressLint({"SetJavaScriptEnabled"})
    private final void setupWebView() {
        // The cached lookup means every later findCachedViewById(R.id.webview) call returns this
        // same instance.
        WebView webView = (WebView) findCachedViewById(R.id.webview);
        configureSettings(webView);
        setupDownloads(webView);
        // For this one package name, links are always treated as custom, whatever the intent extra
        // said.
        if (Intrinsics.areEqual((Object) getPackageName(), (Object) "jp.co.jal.inbound")) {
            this.isCustomLink = true;
        }
        setupWebViewClient(webView);
        setupChromeClient(webView);
        // webViewService must already be set; onCreate creates it before calling this method.
        WebViewController webViewController = this.webViewService;
        webViewController.attachWebView(webView);
        // Remote WebView debugging is switched on only in builds that carry the debuggable flag.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        PageHeader pageHeader = (PageHeader) findCachedViewById(R.id.webViewHeader);
        // Icon 3 is always the close button; onStart attaches its click listener.
        pageHeader.getPageHeaderIcon3().setVisibility(View.VISIBLE);
        ((PageHeader) findCachedViewById(R.id.webViewHeader)).getPageHeaderIcon3().setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_close));

        // pageType is already filled from the intent at this point, because onCreate reads the
        // extras first.
        if (pageType.length() == 0) {
            PageHeader pageHeader2 = (PageHeader) findCachedViewById(R.id.webViewHeader);
            ImageView pageHeaderIcon = pageHeader2.getPageHeaderIcon();
            pageHeaderIcon.setVisibility(View.VISIBLE);
            pageHeaderIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_back));
            return;
        }
        PageHeader pageHeader3 = (PageHeader) findCachedViewById(R.id.webViewHeader);
        pageHeader3.getPageHeaderIcon().setVisibility(View.GONE);

    }

    /**
     * Dismisses only when the fragment is attached and marked shown, then clears the flag so a
     * second call does nothing.
     */
    private final void dismissInterstitial() {
        InterstitialFragment interstitialFragment = this.interstitial;
        if (interstitialFragment != null && interstitialFragment.isAdded() && this.interstitialShown) {
            interstitialFragment.dismiss();
            this.interstitialShown = false;
        }
    }

    /**
     * OK and Cancel are handled by DiscardConfirmListener and DiscardCancelListener; the dialog is
     * kept so onStop can close it.
     */
    public final void buildDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(ConfigStore.getText("tx_merci_discardFlow"));
        builder.setPositiveButton(ConfigStore.getText("tx_merci_awd_ok"), new DiscardConfirmListener(this));
        builder.setNegativeButton(ConfigStore.getText("tx_merciapps_cancel"), new DiscardCancelListener(this));
        this.dialog = builder.show();
    }

    /**
     * The null callback means the script's result is ignored.
     */
    public final void evaluateJs(String script) {
        ((WebView) findCachedViewById(R.id.webview)).evaluateJavascript(script, null);
    }

    public final String getPageType() {
        return this.pageType;
    }

    public final WebViewController getWebViewService() {
        WebViewController webViewController = this.webViewService;
        return webViewController;
    }

    /**
     * Returns true when the URL was handed to another app, so the WebView should not load it
     * itself. The checks run in a fixed order: mailto, tel, a ".pdf" ending, then any URL
     * containing "/mbp" or "/bp". All matching is case-sensitive, and anything else returns false.
     */
    public final boolean handleUrlLoading(String url, Context context) {

        try {
            if (StringsKt.startsWith(url, "mailto:", false)) {
                // The Regex removes every occurrence of "mailto:", not only the prefix at the
                // start.
                CharSequence address = new Regex("mailto:").replace(url, "");
                // Trim leading and trailing whitespace from the address
                int end = address.length() - 1;
                boolean startFound = false;
                int start = 0;
                while (start <= end) {
                    boolean isBlank = address.charAt(!startFound ? start : end) <= ' ';
                    if (!startFound) {
                        if (!isBlank) {
                            startFound = true;
                        } else {
                            start++;
                        }
                    } else if (!isBlank) {
                        break;
                    } else {
                        end--;
                    }
                }
                IntentsKt.email(context, address.subSequence(start, end + 1).toString(), "", "");
                return true;

            } else if (StringsKt.startsWith(url, "tel:", false)) {
                // Everything after the "tel:" prefix is passed through as the number, unchanged.
                IntentsKt.makeCall(context, url.substring("tel:".length()));
                return true;

            } else if (StringsKt.endsWith(url, ".pdf", false)) {
                // Sends the PDF to an external viewer instead of loading it in the WebView.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "application/pdf");
                context.startActivity(intent);
                return true;

            } else if (StringsKt.contains(url, "/mbp", false) || StringsKt.contains(url, "/bp", false)) {
                IntentsKt.browse(context, url, false);
                return true;

            }
        } catch (ActivityNotFoundException e2) {
            ErrorLogger.error(e2.toString());
        }
        return false;
    }


    /**
     * Static accessor so that other classes, such as the timeout runnable, can close the
     * interstitial.
     */
    public static final /* synthetic */ void hideInterstitial(WebViewActivity webViewActivity) {
        webViewActivity.dismissInterstitial();
    }

    /**
     * A URL matches when it contains any entry as a case-sensitive substring, so an entry "/terms"
     * matches every URL that has "/terms" in it. An empty set always gives false.
     */
    private final boolean matchesAnyUrl(HashSet<String> set, String str) {
        if (!(set instanceof Collection) || !set.isEmpty()) {
            for (String str2 : set) {
                if (StringsKt.contains(str, str2, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Back is tried in three steps: the controller may consume it first, then the WebView's
     * history goes back one page, and only when both have nothing left does a NavigateEvent leave
     * this screen.
     */
    private final void navigateBack() {
        WebViewController controller = this.webViewService;
        if (!controller.handleBackPressed()) {
            if (((WebView) findCachedViewById(R.id.webview)).canGoBack()) {
                ((WebView) findCachedViewById(R.id.webview)).goBack();
            } else {
                postPageEvent();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 carries an account picked for calendar use; the name from the
        // "authAccount" extra is given to CalendarHelper with the "tripData" key.
        if (requestCode == 2) {
            Bundle extras = data != null ? data.getExtras() : null;
            Object account = extras != null ? extras.get("authAccount") : null;
            if (account != null) {
                CalendarHelper.Companion.onAccountSelected(this, "tripData", account.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is never called, so the activity only closes through
        // postPageEvent.
        navigateBack();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.fragment_web_view);

        // A WeakReference is used so the controller does not keep the activity alive after it is
        // destroyed.
        this.webViewService = new WebViewController(new WeakReference(this));
        // Every cookie is cleared on each launch, so pages always start without a web session.
        clearCookies(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String string = extras.getString("WV_TITLE");
                // Missing extras default to "", because source and pageType are later used in
                // string switches and length checks that need a non-null value.
                if (string == null) {
                    string = "";
                }
                this.title = string;
                String string2 = extras.getString("WV_TYPE");
                if (string2 == null) {
                    string2 = "";
                }
                this.pageType = string2;
                String string3 = extras.getString("WV_SOURCE");
                if (string3 == null) {
                    string3 = "";
                }
                this.source = string3;
                this.isCustomLink = extras.getBoolean("WV_IS_CUSTOM_LINK");
            }
        }
        // Must come after the extras are read, since pageType decides the header icons and
        // isCustomLink may be overridden inside.
        setupWebView();
        WebView webView = (WebView) findCachedViewById(R.id.webview);
        // Pages call the JsBridge methods through the global name "NativeBridge".
        webView.addJavascriptInterface(new JsBridge(), "NativeBridge");

        Intent intent2 = getIntent();
        if (intent2 != null) {
            Bundle extras2 = intent2.getExtras();
            if (extras2 != null) {
                // Runs after setupWebView, so the controller already has the WebView attached when
                // it handles the extras.
                WebViewController controller = this.webViewService;
                controller.handleExtras(extras2);
            }
        }
        // Created before the interstitial is shown so that its timeout is scheduled
        this.timeoutRunnable = new TimeoutRunnable(this);
        // The timeout runnable must already exist here, because showInterstitial posts it to the
        // handler.
        showLoadingOverlay();
        postRefreshEvent();
        // Read after the page load has begun, so the two link sets are null until this point.
        this.externalUrlSet = LinkSetParser.parse(AssetUtils.readAsset(this, "www/externalLinks.json"));
        this.internalUrlSet = LinkSetParser.parse(AssetUtils.readAsset(this, "www/internalLinks.json"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 3 is the calendar permission; the result is saved under
        // "allow_access_calendar", and CalendarHelper continues only when it was granted.
        if (requestCode == 3) {
            // An empty results array, which happens when the request is interrupted, is treated
            // the same as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                SharedPreferences sharedPreferences = AppPreferences.getPreferences();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("allow_access_calendar", false);
                edit.apply();
                ErrorLogger.debug("Permission Not Granted");
            } else {
                SharedPreferences sharedPreferences2 = AppPreferences.getPreferences();
                SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                edit2.putBoolean("allow_access_calendar", true);
                edit2.apply();
                CalendarHelper.Companion.onCalendarPermissionGranted(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        WebViewController webViewController = this.webViewService;
        webViewController.start();
        PageHeader pageHeader = (PageHeader) findCachedViewById(R.id.webViewHeader);
        // Listeners are set again on every start; this is harmless because each call replaces the
        // previous listener.
        pageHeader.getPageHeaderIcon3().setOnClickListener(new CloseClickListener(this));
        PageHeader pageHeader2 = (PageHeader) findCachedViewById(R.id.webViewHeader);
        pageHeader2.getPageHeaderIcon().setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onStop() {
        WebViewController webViewController = this.webViewService;
        // Both the dialog and the pending timeout are cleared before super.onStop, so neither
        // fires while the activity is hidden.
        webViewController.stop();
        Dialog dialog2 = this.dialog;
        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.dismiss();
        }
        Runnable runnable = this.timeoutRunnable;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        super.onStop();
    }

    private final void postRefreshEvent() {
        // Only these two sources ask the store to refresh; every other source, including "", does
        // nothing.
        switch (this.source) {
            case "FLIGHT-STATUS":
            case "TIMETABLE":
                EventBus.getStore().dispatch(new RefreshEvent(true));
                break;
            default:
                break;
        }
    }

    public final void postPageEvent() {
        // The comparison is exact and case-sensitive, so only a source of exactly "Profile" goes
        // to the profile destination; every other value navigates with an empty target.
        if (Intrinsics.areEqual((Object) this.source, (Object) "Profile")) {
            Store<AppState> store = EventBus.getStore();
            String simpleName = WebViewActivity.class.getSimpleName();
            WeakReference weakReference = new WeakReference(this);
            store.dispatch(new NavigateEvent(simpleName, "PROFILE", weakReference, null));
            return;
        }
        Store<AppState> store2 = EventBus.getStore();
        String simpleName2 = WebViewActivity.class.getSimpleName();
        WeakReference weakReference2 = new WeakReference(this);
        store2.dispatch(new NavigateEvent(simpleName2, "", weakReference2, null));
    }

    private final void showLoadingOverlay() {
        // A known source gets its own loading text through an early return; any other source falls
        // through to the generic message.
        switch (this.source) {
            case "CHECK-IN":
                showInterstitial(ConfigStore.getText("tx_merciapps_loading_checkin"));
                return;
            case "SEARCH":
                showInterstitial(ConfigStore.getText("tx_merciapps_loading_availability"));
                return;
            case "TIMETABLE":
                showInterstitial(ConfigStore.getText("tx_merciapps_loading_timetable_results"));
                return;
            case "TRIP-DETAILS":
                showInterstitial(ConfigStore.getText("tx_merciapps_loading_trip_details"));
                return;
            case "VIEWPROFILE":
                showInterstitial(ConfigStore.getText("tx_merciapps_loading_profile"));
                return;
            case "FLIGHT-STATUS":
                showInterstitial(ConfigStore.getText("tx_merciapps_loading_flightstatus_results"));
                return;
            default:
                break;
        }
        showInterstitial(ConfigStore.getText("tx_merciapps_loading"));
    }

    public final void postData(String url, String data) {
        ((WebView) findCachedViewById(R.id.webview)).postUrl(url, data.getBytes(Charsets.UTF_8));
    }

    private final void setupChromeClient(WebView webView) {
        webView.setWebChromeClient(new PageChromeClient());
    }

    private final void setupDownloads(WebView webView) {
        webView.setDownloadListener(new FileDownloadListener(webView));
    }

    private final void setupWebViewClient(WebView webView) {
        webView.setWebViewClient(new PageWebViewClient(this, webView));
    }

    /**
     * Records the message and sets the shown flag right away, even though the fragment itself is
     * created later through onInterstitialCreated.
     */
    private final void showInterstitial(String message) {
        this.interstitial = InterstitialFragment.Companion.newInstance(this);
        DialogFragment dialogFragment = this.interstitial;
        if (dialogFragment != null) {
            dialogFragment.show(getSupportFragmentManager(), "interstitial");
        }
        this.loadingMessage = message;
        this.interstitialShown = true;
        // The timeout defaults to 5000 ms; a non-empty responseTimeInMilliSeconds setting must be
        // a decimal number of milliseconds for Long.parseLong to read it.
        String responseTime = ConfigStore.getSetting("responseTimeInMilliSeconds");
        long delay = 5000;
        if (responseTime.length() > 0) {
            delay = Long.parseLong(responseTime);
        }
        this.handler.postDelayed(this.timeoutRunnable, delay);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private final void configureSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets page scripts open windows, and together with DOM storage this is what single-page
        // flows rely on.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
    }

    private final void clearCookies(Context context) {
        try {
            // API 22 and above uses the asynchronous CookieManager removal followed by flush;
            // older versions go through CookieSyncManager to clear both persistent and session
            // cookies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                ErrorLogger.debug("Using clearCookies code for API >= 22");
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                ErrorLogger.debug("Using clearCookies code for API < 22");
                CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
                syncManager.startSync();
                CookieManager instance = CookieManager.getInstance();
                instance.removeAllCookie();
                instance.removeSessionCookie();
                syncManager.stopSync();
                syncManager.sync();
            }
        } catch (Exception e2) {
            // A failure here is logged only, so onCreate still goes on to load the page.
            ErrorLogger.error(e2.getMessage());
        }
    }

    public final void loadPage(String url) {
        // For this one package the URL is decorated and sent with a CHANNEL request header, and a
        // fixed header JSON built from the title is dispatched to the store.
        if (Intrinsics.areEqual((Object) getPackageName(), (Object) "jp.co.jal.inbound")) {
            ((WebView) findCachedViewById(R.id.webview)).loadUrl(UrlDecorator.INSTANCE.decorate(url), MapsKt.mapOf(TuplesKt.to("CHANNEL", "MRCVA")));


            EventBus.getStore().dispatch(new HeaderJsonEvent("{\"pageData\":{\"header\":{\"title\":\"" + this.title + "\",\"id\":\"FDCT\",\"hamburgerForApp\":false,\"backButtonForApp\":true,\"cancelButtonForApp\":true,\"popupForApp\":true}}}"));
        } else {
            ((WebView) findCachedViewById(R.id.webview)).loadUrl(url);
        }
    }

    @Override
    public void onInterstitialCancelled() {
        dismissInterstitial();
        postPageEvent();
    }

    @Override
    public void onInterstitialCreated() {
        // Called back by the fragment once it exists, which is when the saved loadingMessage can
        // finally be applied.
        InterstitialFragment interstitialFragment = this.interstitial;
        if (interstitialFragment != null) {
            interstitialFragment.setMessage(this.loadingMessage);
        }
    }

    @Override
    public void onNegativeClick(String tag) {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onPositiveClick(String tag) {
    }

    /**
     * A lookup that returns null is stored as well, but since get then returns null again,
     * findViewById is simply repeated on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public final void showRatingPopup(String pageId) {
        // siteAppRatingPopUp holds page ids separated by "|" and is matched exactly; for "A|B"
        // with pageId "B" the popup is shown, while "b" would not match.
        if (new HashSet(StringsKt.split(ConfigStore.getSetting("siteAppRatingPopUp"), new String[]{"|"}, false, 0)).contains(pageId)) {

            RatingPopup.Companion.newInstance(this).display(getSupportFragmentManager());
        }
    }

    public final void updateHeader(String str, String leftIcon, String rightIcon) {
        WebView webView = (WebView) findCachedViewById(R.id.webview);
        if (webView != null) {
            // Posted to the WebView so the header is changed on the UI thread even when the call
            // comes from the JavaScript bridge.
            webView.post(new HeaderUpdateRunnable(this, str, leftIcon, rightIcon));
        }
    }

    public final void updateHeader(String title) {
        updateHeader(title, "", "");
    }

    // Applies the default arguments of updateHeader for the bits set in the mask
    public static /* synthetic */ void updateHeader$default(WebViewActivity webViewActivity, String str, String str2, String str3, int mask, Object obj) {
        // With mask 6 (bits 2 and 4 set), the title is kept while both icons become "".
        String title;
        String leftIcon;
        if ((mask & 1) != 0) {
            title = null;
        } else {
            title = str;
        }
        if ((mask & 2) != 0) {
            leftIcon = "";
        } else {
            leftIcon = str2;
        }
        webViewActivity.updateHeader(title, leftIcon, (mask & 4) != 0 ? "" : str3);
    }

    public final class JsBridge {

        public final WebViewActivity getActivity() {
            return WebViewActivity.this;
        }

        @JavascriptInterface
        public final String getDeviceAppInfo() {
            return new JsonObjectBuilder(new DeviceAppInfoBuilder(this)).toString();
        }

        @JavascriptInterface
        public final String getDistilToken() {
            String token = DistilTokenStore.getToken();
            // Returns "" instead of null when no token is stored, so a script always receives a
            // string.
            return token != null ? token : "";
        }

        @JavascriptInterface
        public final String getProfileData() {
            return WebViewActivity.this.getWebViewService().getProfileData();
        }

        @JavascriptInterface
        public final void navigateTo(String navigationData) {
            WebViewActivity.this.getWebViewService().navigateTo(navigationData);
            ErrorLogger.debug(navigationData);
        }

        @JavascriptInterface
        public final void navigateToHome() {
            WebViewActivity.this.getWebViewService().navigateToHome();
        }

        @JavascriptInterface
        public final void print() {
            WebView webView = (WebView) WebViewActivity.this.findCachedViewById(R.id.webview);
            if (webView != null) {
                // Posted because printing works with the WebView, which this background bridge
                // thread must not touch directly.
                webView.post(new PrintRunnable(this));
            }
        }

        @JavascriptInterface
        public final void sendHeaderData(String headerJson) {
            ErrorLogger.debug(headerJson);
            ((WebView) WebViewActivity.this.findCachedViewById(R.id.webview)).post(new HeaderDataRunnable(this, headerJson));
        }

        @JavascriptInterface
        public final void sendMBPData(String mbpDetailsJson) {
            WebViewActivity.this.getWebViewService().sendMbpData(mbpDetailsJson);
            ErrorLogger.debug(mbpDetailsJson);
        }

        @JavascriptInterface
        public final void sendTripData(String tripData) {
            ErrorLogger.debug(tripData);
            // The trip data is saved first and then processed; any failure is logged so that the
            // exception never reaches the page script.
            try {
                WebViewActivity.this.getWebViewService().saveTripData(tripData);
                WebViewActivity.this.getWebViewService().handleTripData(tripData, WebViewActivity.this);
            } catch (Exception e2) {
                ErrorLogger.error(e2.toString());
            }
        }

        @JavascriptInterface
        public final void updateProfile() {
            WebViewActivity.this.getWebViewService().updateProfile();
        }
    }

    /**
     * Static accessors like this one let other classes in the package, such as the WebView client
     * and the runnables, read private state.
     */
    public static final /* synthetic */ boolean isCustomLinkOf(WebViewActivity webViewActivity) {
        return webViewActivity.isCustomLink;
    }

    public static final /* synthetic */ boolean matchesAnyUrl(WebViewActivity webViewActivity, HashSet hashSet, String str) {
        return webViewActivity.matchesAnyUrl(hashSet, str);
    }

    public static final /* synthetic */ void navigateBack(WebViewActivity webViewActivity) {
        webViewActivity.navigateBack();
    }

    public static final /* synthetic */ AlertDialog getDialog(WebViewActivity webViewActivity) {
        return webViewActivity.dialog;
    }

    /**
     * Returns null until onCreate has read the bundled link file.
     */
    public static final /* synthetic */ HashSet getExternalUrlSet(WebViewActivity webViewActivity) {
        HashSet<String> hashSet = webViewActivity.externalUrlSet;
        return hashSet;
    }

    public static final /* synthetic */ HashSet getInternalUrlSet(WebViewActivity webViewActivity) {
        HashSet<String> hashSet = webViewActivity.internalUrlSet;
        return hashSet;
    }

    public static final /* synthetic */ InterstitialFragment getInterstitial(WebViewActivity webViewActivity) {
        return webViewActivity.interstitial;
    }

    public static final /* synthetic */ String getSource(WebViewActivity webViewActivity) {
        return webViewActivity.source;
    }

    public static final /* synthetic */ boolean isInterstitialShown(WebViewActivity webViewActivity) {
        return webViewActivity.interstitialShown;
    }
}
