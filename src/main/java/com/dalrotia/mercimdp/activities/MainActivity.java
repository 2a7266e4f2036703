/*
 * Hosts the main screen: a bottom tab bar plus screens switched by FragmentNavigator, driven by a
 * stack of destination strings held in BackStack. onCreate builds the navigator, overlay and toast
 * styling, then loads the custom buttons config with NavigateIfNoLaunchIntent. That callback
 * routes from the launching intent, or else replays the top of the back stack. Back presses pop
 * BackStack and replay the new top; once it is empty, the default back runs and SHEET_STATE is
 * saved as "open". openProfile chooses one of four profile flows from the profileType config.
 * Same-package callback classes reach private state through the static accessors at the end.
 */
package com.dalrotia.mercimdp.activities;

import com.dalrotia.mercimdp.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import app.core.common.account.AccountService;
import app.common.config.ConfigStore;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import app.core.common.base.style.ColorParser;
import app.common.style.FontUtils;
import app.core.common.base.style.model.TextStyleSpec;
import app.bus.EventBus;
import app.mobile.android.home.redux.actions.LocationDisabledEvent;
import app.mobile.android.home.redux.actions.LocationEnabledEvent;
import app.core.common.data.model.button.CustomButton;
import app.core.common.data.model.push.PushNotification;
import app.data.source.config.AirlineConfig;
import app.core.common.ui.loading.LoadingOverlay;
import com.dalrotia.mdp.uikit.tabbar.BottomNavigationComponent;
import com.dalrotia.mdp.viewProfilePage.ui.ViewProfileActivity;
import com.dalrotia.mdp.webview.WebViewActivity;
import com.dalrotia.mercimdp.navigation.BackStack;
import com.dalrotia.mercimdp.navigation.FragmentNavigator;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.anko.IntentsKt;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.List;

public final class MainActivity extends BaseActivity {
    /**
     * Both lists start empty and are filled only through setPrimaryTabs and setSecondaryTabs.
     * Until then, indexOfTab finds nothing in them.
     */
    private List<CustomButton> primaryTabs = CollectionsKt.emptyList();
    private List<CustomButton> secondaryTabs = CollectionsKt.emptyList();
    /**
     * Assigned in onCreate. Every use checks for null and throws an uninitialized-property error,
     * so navigation must not be requested before onCreate.
     */
    private FragmentNavigator navigator;
    /**
     * Fixed at 5. This class only exposes it through getStackLimit.
     */
    private final int stackLimit = 5;
    /**
     * Created lazily on the first findCachedView call.
     */
    private HashMap viewCache;
    /**
     * Null until onCreate creates it, so every caller checks it before showing or hiding.
     */
    private LoadingOverlay loadingView;
    private final String customDealExtraKey = "CUSTOM_DEAL_OBJECT";
    private String localSearchDataExtraKey = "LOCAL_SEARCH_DATA";
    /**
     * Only results with this request code are turned into location events in onActivityResult.
     */
    private final int locationRequestCode = 1000;

    /**
     * Seeds PARAM_STATIC_SKIN from the staticSkin config only when the stored value is missing or
     * empty. A value already stored is never overwritten.
     */
    private final void migrateStaticSkinPreference() 
    {
        CharSequence staticSkin = AppPreferences.Companion.getPreferences().getString("PARAM_STATIC_SKIN", "");
        boolean isEmpty = (staticSkin == null || staticSkin.length() == 0);
        if (isEmpty) {
            SharedPreferences.Editor editor = AppPreferences.Companion.getPreferences().edit();
            editor.putString("PARAM_STATIC_SKIN", ConfigStore.getConfig("staticSkin"));
            // commit writes synchronously, so the value is in place before the rest of onCreate
            // runs.
            editor.commit();
        }
    }

    /**
     * Replays the destination on top of BackStack. If the stack is empty, or ConfigStore reports
     * it is locked, it goes to HOME instead.
     */
    private final void navigateToTopOfStack() 
    {
        if (!BackStack.getBackStack().empty() && !ConfigStore.isLocked()) {
            String destination = (String) BackStack.getBackStack().peek();
            // With more than one entry the top is opened with ADD_TO_BACKSTACK. For example,
            // [HOME, MYTRIPS] opens MYTRIPS. A single entry such as [BOOKFLIGHT] is opened with
            // CLEAR_STACK.
            if (BackStack.getBackStack().size() > 1) {
                FragmentNavigator navigator = this.navigator;
                if (navigator != null) {
                    FragmentNavigator.onButtonClick$default(navigator, new CustomButton(null, 0, destination, null, null, null, 0, null, 251, null), kotlin.collections.MapsKt.hashMapOf(new Pair[]{TuplesKt.to("ADD_TO_BACKSTACK", Boolean.valueOf(true))}), null, 4, null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("navigator");
                    return;
                }
            } else {
                FragmentNavigator navigator = this.navigator;
                if (navigator != null) {
                    FragmentNavigator.onButtonClick$default(navigator, new CustomButton(null, 0, destination, null, null, null, 0, null, 251, null), kotlin.collections.MapsKt.hashMapOf(new Pair[]{TuplesKt.to("CLEAR_STACK", Boolean.valueOf(true))}), null, 4, null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("navigator");
                    return;
                }
            }
        } else {
            FragmentNavigator navigator = this.navigator;
            if (navigator != null) {
                FragmentNavigator.onButtonClick$default(navigator, new CustomButton(null, 0, "HOME", null, null, null, 0, null, 251, null), null, null, 6, null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("navigator");
                return;
            }
        }
    }

    /**
     * Works in two stages. First it handles promo notifications, then it routes by the
     * intent_key_destination extra. It returns true whenever the intent has extras, even when no
     * destination is given, and false only when there are none.
     */
    private final boolean handleLaunchIntent() 
    {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        PushNotification pushNotification = null;
        if (extras != null) {
            pushNotification = (PushNotification) extras.getParcelable("PushNotification");
        }
        // Runs before the push check, independently of it. An intent carrying both the promo CTA
        // extras and a promo PushNotification starts both.
        handlePromoNotificationCta();
        // areEqual on a null type is false, so pushNotification is only dereferenced when it
        // exists. A promo with an empty URL skips the switch entirely.
        if (Intrinsics.areEqual(pushNotification == null ? null : pushNotification.getType(), "promo") && pushNotification.getUrl().length() > 0) {
            String urlType = pushNotification.getUrlType();
            // Each case re-checks with equals because different strings can share a hash code. A
            // mismatch, or any other url type, only logs.
            switch (urlType.hashCode()) {
                case -1387085715:
                 {
                    if (urlType.equals("external-url")) {
                        IntentsKt.browse(this, pushNotification.getUrl(), false);
                    } else {
                        timber.log.Timber.d("Wrong Push Notification Url ", new Object[0]);
                    }
                    break;
                }
                case -81110433:
                 {
                    if (urlType.equals("internal-url")) {
                        AnkoInternals.internalStartActivity(this, WebViewActivity.class, new Pair[]{TuplesKt.to("WV_REQ_URL", pushNotification.getUrl()), TuplesKt.to("WV_TITLE", pushNotification.getTitle())});
                    } else {
                        timber.log.Timber.d("Wrong Push Notification Url ", new Object[0]);
                    }
                    break;
                }
                default:
                    timber.log.Timber.d("Wrong Push Notification Url ", new Object[0]);
                    break;
            }
        }
        Intent navigationIntent = getIntent();
        if (navigationIntent != null) {
            Bundle extras2 = navigationIntent.getExtras();
            if (extras2 != null) {
                // A missing destination key gives null, which matches no branch and falls through
                // to navigateToTopOfStack.
                Object destination = extras2.get("intent_key_destination");
                // The external names map onto navigator actions: SEARCH opens BOOKFLIGHT and
                // MYTRIPS opens RETRIEVE, while HOME, MORE and LOGOUT keep their names.
                if (Intrinsics.areEqual(destination, (Object) "HOME")) {
                    FragmentNavigator navigator = this.navigator;
                    if (navigator != null) {
                        FragmentNavigator.onButtonClick$default(navigator, new CustomButton(null, 0, "HOME", null, null, null, 0, null, 251, null), null, null, 6, null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("navigator");
                        return false;
                    }
                } else if (Intrinsics.areEqual(destination, (Object) "SEARCH")) {
                    FragmentNavigator navigator = this.navigator;
                    if (navigator != null) {
                        FragmentNavigator.onButtonClick$default(navigator, new CustomButton(null, 0, "BOOKFLIGHT", null, null, null, 0, null, 251, null), null, null, 6, null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("navigator");
                        return false;
                    }
                } else if (Intrinsics.areEqual(destination, (Object) "MYTRIPS")) {
                    // When a booking reference is present, it is passed to RETRIEVE under the same
                    // key. Otherwise RETRIEVE opens with no arguments.
                    if (getIntent().hasExtra("intent_key_booking_ref")) {
                        FragmentNavigator navigator = this.navigator;
                        if (navigator != null) {
                            FragmentNavigator.onButtonClick$default(navigator, new CustomButton(null, 0, "RETRIEVE", null, null, null, 0, null, 251, null), kotlin.collections.MapsKt.hashMapOf(new Pair[]{TuplesKt.to("intent_key_booking_ref", getIntent().getStringExtra("intent_key_booking_ref"))}), null, 4, null);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("navigator");
                            return false;
                        }
                    } else {
                        FragmentNavigator navigator = this.navigator;
                        if (navigator != null) {
                            FragmentNavigator.onButtonClick$default(navigator, new CustomButton(null, 0, "RETRIEVE", null, null, null, 0, null, 251, null), null, null, 6, null);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("navigator");
                            return false;
                        }
                    }
                } else if (Intrinsics.areEqual(destination, (Object) "MORE")) {
                    FragmentNavigator navigator = this.navigator;
                    if (navigator != null) {
                        FragmentNavigator.onButtonClick$default(navigator, new CustomButton(null, 0, "MORE", null, null, null, 0, null, 251, null), null, null, 6, null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("navigator");
                        return false;
                    }
                } else if (Intrinsics.areEqual(destination, (Object) "LOGOUT")) {
                    // The profile's logout tile: log out, then the login page.
                    navigator.onButtonClick(new CustomButton(null, 0, "LOGOUT", null, null, null, 0, null, 251, null), new HashMap<>(), null);
                } else if (Intrinsics.areEqual(destination, (Object) "CHECKIN_HOME") || Intrinsics.areEqual(destination, (Object) "FLIFO")) {
                    // A trip's check-in or flight status over My trips: the booking (REC_LOC,
                    // LAST_NAME) goes on as the screen's arguments.
                    FragmentNavigator.onButtonClick$default(navigator, new CustomButton(null, 0, (String) destination, null, null, null, 0, null, 251, null), kotlin.collections.MapsKt.hashMapOf(new Pair[]{TuplesKt.to("ADD_TO_BACKSTACK", Boolean.valueOf(true))}), extras2, 0, null);
                } else {
                    navigateToTopOfStack();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Records SHEET_STATE as "open". apply writes in the background, unlike commit in
     * migrateStaticSkinPreference.
     */
    private final void markSheetOpen() 
    {
        SharedPreferences.Editor editor = AppPreferences.Companion.getPreferences().edit();
        editor.putString("SHEET_STATE", "open");
        editor.apply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // RESULT_OK dispatches a LocationEnabledEvent and RESULT_CANCELED a LocationDisabledEvent.
        // Any other result code, or any other request code, dispatches nothing.
        if (requestCode == locationRequestCode) {
            switch (resultCode) {
                case android.app.Activity.RESULT_OK:
                 {
                    timber.log.Timber.d("Device Location turned on", new Object[0]);
                    EventBus.getStore().dispatch(new LocationEnabledEvent());
                }
                break;
                case android.app.Activity.RESULT_CANCELED:
                 {
                    timber.log.Timber.d("Device Location turned off", new Object[0]);
                    EventBus.getStore().dispatch(new LocationDisabledEvent());
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() 
    {
        // Pops the current screen, then replays whatever is now on top with reverse animation. For
        // example, [HOME, BOOKFLIGHT] pops to [HOME] and reopens HOME.
        if (!BackStack.getBackStack().empty()) {
            BackStack.getBackStack().pop();
            if (!BackStack.getBackStack().empty()) {
                String destination = (String) BackStack.getBackStack().peek();
                FragmentNavigator navigator = this.navigator;
                if (navigator != null) {
                    FragmentNavigator.onButtonClick$default(navigator, new CustomButton(null, 0, destination, null, null, null, 0, null, 251, null), kotlin.collections.MapsKt.hashMapOf(TuplesKt.to("REVERSE_ANIMATION", Boolean.valueOf(true)), TuplesKt.to("ANIMATE_TRANSACTION", Boolean.valueOf(true)), TuplesKt.to("ADD_TO_BACKSTACK", Boolean.valueOf(true))), null, 4, null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("navigator");
                    return;
                }
            } else {
                // When nothing is left to show, the default back behaviour runs and the sheet
                // state is stored as open. The same happens when the stack was already empty.
                super.onBackPressed();
                markSheetOpen();
            }
        } else {
            super.onBackPressed();
            markSheetOpen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // The theme is set before super.onCreate and setContentView, so the layout is inflated
        // with it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The navigator must exist before NavigateIfNoLaunchIntent is handed on, because that
        // callback reaches it through handleLaunchIntent and navigateToTopOfStack.
        this.navigator = new FragmentNavigator(this);
        migrateStaticSkinPreference();
        registerCustomButtonsListener(new NavigateIfNoLaunchIntent(this));
        this.loadingView = new LoadingOverlay(this);
        TextStyleSpec toastTextStyle = ColorParser.Companion.getTextStyle("toastMsgText");
        Typeface toastMsgTextStyle = null;
        // Without a toastMsgText style, the typeface stays null and Typeface.DEFAULT is used
        // below.
        if (toastTextStyle != null) {
            toastMsgTextStyle = FontUtils.getFontFromPath(this, toastTextStyle.getFontFamily());
        }
        es.dmoral.toasty.Toasty.Config toastConfig = es.dmoral.toasty.Toasty.Config.getInstance();
        // Both colour lists must be non-empty and their first entries valid colour strings.
        // Otherwise get(0) or Color.parseColor throws during onCreate.
        toastConfig.setTextColor(Color.parseColor((String) ColorParser.Companion.getColors("toastMsgText").get(0)));
        toastConfig.setErrorColor(Color.parseColor((String) ColorParser.Companion.getColors("toastMsgBg").get(0)));
        toastConfig.setToastTypeface(toastMsgTextStyle == null ? Typeface.DEFAULT : toastMsgTextStyle);
        toastConfig.apply();
    }

    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // Stores the sheet state as open whenever the activity is destroyed, not only when back
        // empties the stack.
        markSheetOpen();
    }

    @Override
    protected void onStop() 
    {
        super.onStop();
        // Hides the overlay when the activity leaves the screen, so a pending DP profile request
        // does not leave it showing.
        LoadingOverlay loadingOverlay = this.loadingView;
        if (loadingOverlay != null) {
            loadingOverlay.hide();
        }
    }

    /**
     * Acts only when notification-identifier is "promo" and cta-action is non-empty. cta-type
     * internal-url opens cta-action in WebViewActivity and external-url opens it in the browser.
     * Any other type does nothing.
     */
    public final void handlePromoNotificationCta() 
    {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (Intrinsics.areEqual(extras != null ? extras.getString("notification-identifier") : null, "promo")) {
            Bundle actionExtras = getIntent().getExtras();
            CharSequence ctaAction = actionExtras != null ? actionExtras.getString("cta-action") : null;
            if (ctaAction != null && ctaAction.length() != 0) {
                Bundle typeExtras = getIntent().getExtras();
                String ctaType = typeExtras != null ? typeExtras.getString("cta-type") : null;
                if (ctaType != null) {
                    if (ctaType.equals("internal-url")) {
                        Bundle titleExtras = getIntent().getExtras();
                        String pageTitle;
                        // If page-title is absent, the localized tx_merciapps_company string is
                        // used as the title.
                        if (titleExtras == null || (pageTitle = titleExtras.getString("page-title")) == null) {
                            pageTitle = ConfigStore.getLocalizedString("tx_merciapps_company");
                        }
                        Bundle urlExtras = getIntent().getExtras();
                        String url = urlExtras != null ? urlExtras.getString("cta-action") : null;
                        AnkoInternals.internalStartActivity(this, WebViewActivity.class, new Pair[]{TuplesKt.to("WV_REQ_URL", url), TuplesKt.to("WV_TITLE", pageTitle)});
                    } else if (ctaType.equals("external-url")) {
                        Bundle urlExtras = getIntent().getExtras();
                        String url;
                        if (urlExtras == null || (url = urlExtras.getString("cta-action")) == null) {
                            url = "";
                        }
                        IntentsKt.browse(this, url, false);
                    }
                }
            }
        }
    }

    /**
     * profileType is switched on as a string, so the config value must not be null. An
     * unrecognized value starts nothing.
     */
    public final void openProfile(String title) 
    {
        String profileType = ConfigStore.getConfigString("profileType");
        switch (profileType) {
            case "ACCESS_TOKEN": {
                String storedToken = AppPreferences.Companion.getPreferences().getString("AccessToken", "");
                String accessToken = storedToken != null ? storedToken : "";
                // Replaces the literal text AccessToken in the URL with the stored token,
                // case-sensitively. For example, t=AccessToken with a stored token abc12 becomes
                // t=abc12. With no stored token, the placeholder becomes empty.
                String profileUrl = kotlin.text.StringsKt.replace(ConfigStore.getConfigString("viewProfileUrl"), "AccessToken", accessToken, false);
                AnkoInternals.internalStartActivity(this, WebViewActivity.class, new Pair[]{TuplesKt.to("WV_TITLE", title), TuplesKt.to("WV_REQ_URL", profileUrl), TuplesKt.to("WV_SOURCE", "VIEWPROFILE"), TuplesKt.to("WV_TYPE", "")});
                break;
            }
            case "OAUTH_WEB": {
                CharSequence oauthUrl = AirlineConfig.INSTANCE.getUrl(this, "OAUTH_WEB");
                if (oauthUrl.length() > 0) {
                    AnkoInternals.internalStartActivity(this, WebViewActivity.class, new Pair[]{TuplesKt.to("WV_TITLE", title), TuplesKt.to("WV_REQ_URL", oauthUrl), TuplesKt.to("WV_SOURCE", "OAUTH"), TuplesKt.to("WV_TYPE", "OAUTH")});
                } else {
                    timber.log.Timber.e("Config property not set for oauth web");
                }
                break;
            }
            case "ALMS": {
                Intent profileIntent = AnkoInternals.createIntent(this, ViewProfileActivity.class, new Pair[0]);
                // NEW_TASK with CLEAR_TASK starts the profile in a fresh task, removing this
                // activity from it.
                profileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                profileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(profileIntent);
                break;
            }
            case "DP": {
                // Shows the overlay before the asynchronous token request. AccessTokenCallback
                // hides it when the request completes, and onStop hides it if the activity stops
                // first.
                LoadingOverlay loadingOverlay = this.loadingView;
                if (loadingOverlay != null) {
                    loadingOverlay.show(ConfigStore.getLocalizedString("tx_merciapps_loading_profile"));
                }
                AccountService.Companion.getInstance().getAuthenticator().requestAccessToken(new AccessTokenCallback(this, title));
                break;
            }
        }
    }

    // Default-argument bridge: bit 0 of the mask means the callback was omitted.
    public static void registerCustomButtonsListener$default(MainActivity activity, Function0 onLoggedIn, int mask, Object marker) 
    {
        activity.registerCustomButtonsListener((mask & 1) != 0 ? null : onLoggedIn);
    }

    /**
     * Loads the customButtons config and passes this activity and onLoggedIn on to a
     * TripListCallback. onCreate passes a NavigateIfNoLaunchIntent here.
     */
    public final void registerCustomButtonsListener(Function0<Unit> onLoggedIn) 
    {
        ConfigStore.loadConfig("customButtons", new TripListCallback(this, onLoggedIn));
    }

    /**
     * Checks the matching primary tab, if any. The More tab is selected when the button matches a
     * secondary tab or its action contains "MORE", so both updates can
     * happen for one button.
     */
    public final void updateTabSelection(CustomButton customButton) 
    {
        int primaryIndex = indexOfTab(customButton, primaryTabs);
        if (primaryIndex != -1) {
            ((BottomNavigationComponent) findCachedView(com.dalrotia.mercimdp.R.id.bottomBar)).setChecked(primaryIndex);
        }
        // The action is checked on its string form, so for example MORE_SETTINGS selects the More
        // tab, while a null action becomes "null" and does not.
        if (indexOfTab(customButton, secondaryTabs) != -1 || String.valueOf(customButton.getAction()).contains("MORE")) {
            ((BottomNavigationComponent) findCachedView(com.dalrotia.mercimdp.R.id.bottomBar)).selectMoreTab();
        }
    }

    /**
     * Returns the first index whose action equals the button's action or starts with it on the
     * string forms, or, for a button without an action (launch intents, Back, destinations), whose
     * type equals the button's type; -1 for no match or an empty list. Two null actions count as equal.
     */
    private final int indexOfTab(CustomButton button, List<CustomButton> tabs) 
    {
        int size = tabs.size();
        for (int index = 0; index < size; index++) {
            // startsWith makes the match one-directional. For example, tabs [HOME,
            // BOOKFLIGHT_SEARCH] with button action BOOKFLIGHT give index 1, and an empty button
            // action matches the first tab.
            if (Intrinsics.areEqual((Object) tabs.get(index).getAction(), (Object) button.getAction())
                    || String.valueOf(tabs.get(index).getAction()).startsWith(String.valueOf(button.getAction()))
                    || (button.getAction() == null && Intrinsics.areEqual((Object) tabs.get(index).getType(), (Object) button.getType()))) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Looks each id up once and keeps the view in a map for the activity's lifetime. A null lookup
     * result is stored, but a later call still finds null in the map and searches again.
     */
    public View findCachedView(int i) 
    {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View findViewById = (View) this.viewCache.get(Integer.valueOf(i));
        if (findViewById == null) {
            findViewById = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
        }
        return findViewById;
    }

    /**
     * These static accessors give the same-package callback classes access to private members.
     * navigateToTopOfStackStatic and tryHandleLaunchIntent serve NavigateIfNoLaunchIntent, and
     * getLoadingView serves AccessTokenCallback.
     */
    public static final void navigateToTopOfStackStatic(MainActivity yourself) 
    {
        yourself.navigateToTopOfStack();
    }

    public static final String getCustomDealExtraKey(MainActivity yourself) 
    {
        return yourself.customDealExtraKey;
    }

    public static final String getLocalSearchDataExtraKey(MainActivity yourself) 
    {
        return yourself.localSearchDataExtraKey;
    }

    public static final LoadingOverlay getLoadingView(MainActivity yourself) 
    {
        return yourself.loadingView;
    }

    /**
     * Throws an uninitialized-property error instead of returning null when called before
     * onCreate.
     */
    public static final FragmentNavigator getNavigator(MainActivity yourself) 
    {
        FragmentNavigator fragmentNavigator = yourself.navigator;
        if (fragmentNavigator != null) {
            return fragmentNavigator;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("navigator");
            return null;
        }
    }

    public static final int getStackLimit(MainActivity yourself) 
    {
        return yourself.stackLimit;
    }

    public static final boolean tryHandleLaunchIntent(MainActivity yourself) 
    {
        return yourself.handleLaunchIntent();
    }

    /**
     * Replaces the lists that updateTabSelection searches, without copying or checking their
     * element types.
     */
    public static final void setPrimaryTabs(MainActivity $this, List list) 
    {
        $this.primaryTabs = list;
    }

    public static final void setSecondaryTabs(MainActivity $this, List list) 
    {
        $this.secondaryTabs = list;
    }

}
