/*
 * Runs the app's launch sequence: onCreate shows a splash fragment and, when the stored
 * migrationNeeded flag is true or absent, copies language, country and calendar settings from the
 * default shared preferences into AppPreferences. routeAfterLogin then either copies stored
 * credentials and reads the old local database through an async task, or loads cabin options
 * directly. Rows read from the database are pushed into DatabaseStore through handler objects,
 * boarding-pass flags are written to preferences, and analytics record the first parsed trip.
 * Private steps are reached through static accessors that take the activity, and openMainActivity
 * ends the sequence by passing the launch extras on to MainActivity.
 */
package com.dalrotia.mercimdp.activities;

import com.dalrotia.mercimdp.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AsyncUtils;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;
import com.dalrotia.mdp.launchpage.LaunchPageFragment;
import com.dalrotia.mdp.splashscreen.SplashScreenFragment;
import com.dalrotia.mercimdp.database.LocalDatabase;
import com.google.gson.Gson;

import core.shared.mobile.analytics.Analytics;
import com.dalrotia.mdp.shared.info.AppInfo;
import app.data.source.mapping.CabinOptions;
import app.data.remote.url.UrlBuilder;
import redux.models.boardingpass.BoardingPass;
import redux.models.boardingpass.PassengerBoardingPass;
import app.model.data.trip.Trip;
import app.common.config.ConfigStore;
import core.shared.mobile.foundation.network.DistilProxy;
import com.travel.app.base.storage.DatabaseStore;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import app.core.util.AppVersionUtils;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * LaunchActivity shows the splash screen, migrates the old settings and the local database content and opens the
 * MainActivity.
 */
public final class LaunchActivity extends BaseActivity {

    /**
     * Never assigned by the activity's own steps; only setLaunchPageFragment writes it and
     * getLaunchPageFragment reads it.
     */
    private LaunchPageFragment launchPageFragment;
    /**
     * Created in onCreate and placed in containerLaunch, carrying the splash screen's start,
     * next-screen and failure handlers.
     */
    private SplashScreenFragment splashScreenFragment;

    /**
     * Overwritten in onCreate from the stored flag; true selects the migration path in
     * routeAfterLogin, false goes straight to startBackgroundSync.
     */
    private boolean migrationNeeded = true;

    // Migrates settings from the default shared preferences
    private void migratePreferences() {
        SharedPreferences oldPref =  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The empty-string defaults make a missing key count as unset in the check below.
        String merciDefaultLanguage = oldPref.getString("LANGUAGE", "");
        String merciDefaultCountry = oldPref.getString("COUNTRY_SITE", "");

        // Language and country move only as a pair: if either is empty, neither is copied and
        // AppInfo keeps its current values.
        if (merciDefaultCountry.length() > 0 && merciDefaultLanguage.length() > 0) {
            SharedPreferences.Editor editor = AppPreferences.INSTANCE.get().edit();
            editor.putString("LANGUAGE", merciDefaultLanguage);
            editor.putString("COUNTRY_SITE", merciDefaultCountry);
            editor.putBoolean("isSelectionScreenShown", true);
            // commit writes synchronously, so the copied values are stored before AppInfo is
            // updated from them; the calendar block below uses the asynchronous apply instead.
            editor.commit();
            AppInfo.setLanguage(merciDefaultLanguage);
            AppInfo.setCountry(merciDefaultCountry);
        }

        // Checking contains keeps an absent setting absent, instead of writing the false default
        // into the new preferences.
        if (oldPref.contains("allow_access_calendar")) {
            SharedPreferences.Editor editor = AppPreferences.INSTANCE.get().edit();
            editor.putBoolean("allow_access_calendar", oldPref.getBoolean("allow_access_calendar", false));
            editor.apply();
        }
    }

    /**
     * Called only from saveCredentials after a complete set of credentials was copied; isReady
     * exposes the flag.
     */
    private void markReady() {
        ready = true;
    }

    private boolean ready;

    private void openMainActivity() {
        // Unset values fall back to language GB and country IN before MainActivity starts.
        AppInfo.setLanguage(AppPreferences.INSTANCE.get().getString("LANGUAGE", "GB"));
        AppInfo.setCountry(AppPreferences.INSTANCE.get().getString("COUNTRY_SITE", "IN"));

        final Intent intent = new Intent(this, MainActivity.class);
        // Every extra this activity was started with is forwarded, so data passed to the launch
        // reaches MainActivity.
        copyExtras(getIntent(), intent);
        startActivity(intent);
        // finish removes the launch screen, so going back from MainActivity does not return to it.
        finish();
    }

    // Configure Distil proxy if enabled
    private void configureDistilProxy() {
        if (AppVersionUtils.isEnabled(ConfigStore.INSTANCE.getValue("enableDistil"))) {
            // Build the host URL and configure the proxy with it
            final URL distilUrl;
            try {
                // The URL is just the configured scheme and host joined by ://, with no path.
                distilUrl = new URL(
                        UrlBuilder.Companion.getScheme() + "://" + ConfigStore.INSTANCE.getString("host")
                );
                DistilProxy.INSTANCE.initialize(getApplicationContext(), distilUrl);
            } catch (final MalformedURLException exception) {
                // A malformed host surfaces as the original MalformedURLException, thrown
                // unchecked, instead of being swallowed.
                throw sneakyThrow(exception);
            }
        }

    }

    private void routeAfterLogin() {
        // True takes the migration path: optional credential copy, then the database read, whose
        // completion is ProceedAction; false skips both.
        if (migrationNeeded) {
            // Copy the saved credentials for ALMS profiles
            if ("ALMS".equals(ConfigStore.INSTANCE.getValue("profileType"))) {
                saveCredentials();
            }

            // ProceedAction is the completion passed through openDatabase to DataLoadedCallback.
            Function0<Unit> onCompleteTask = new ProceedAction(this);
            openDatabase(onCompleteTask);

        } else {
            startBackgroundSync();
        };
    }

    private void startBackgroundSync() {
        // LaunchFlowAction is handed to CabinOptions.load as its callback.
        CabinOptions.Companion.load(new LaunchFlowAction(this));
    }

    private void saveCredentials() {
        // Copy credentials into the app preferences
        SharedPreferences user = this.getSharedPreferences("com.dalrotia.merci.app.PREFERENCES.SECURITY", MODE_PRIVATE);
        String password = user.getString("user_pwd", "");
        String login = user.getString("user_name", "");
        String aes = user.getString("AES_Key", "");
        String ivParameter = user.getString("encryptionIV", "");
        // The AES key is not part of this check, so it is copied even when empty as long as login,
        // password and IV are present.
        if (login.length() > 0 && password.length() > 0 && ivParameter.length() > 0) {
            SharedPreferences preferences = AppPreferences.INSTANCE.get();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("user_pwd", password);
            editor.putString("user_name", login);
            editor.putString("AES_Key", aes);
            editor.putString("encryptionIV", ivParameter);
            editor.commit();
            AppInfo.setLoggedIn(true);
            Analytics.track("login", String.valueOf(AppInfo.isLoggedIn()));
            // Only a successful copy marks the activity ready; otherwise ready stays false.
            markReady();
        }
    }



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        // A missing flag reads as true, so an install without the flag takes the migration path.
        migrationNeeded = AppPreferences.INSTANCE.get().getBoolean("migrationNeeded", true);

        if (migrationNeeded) {
            // Migrate old settings
            migratePreferences();
        }

        splashScreenFragment = SplashScreenFragment.Companion.newInstance(
                SplashStartHandler.INSTANCE,
                new NextScreenRef(this),
                FragmentFailureHandler.INSTANCE
        );

        // replace swaps out any fragment already in containerLaunch, and the transaction goes on
        // the back stack without a name.
        androidx.fragment.app.FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.containerLaunch, splashScreenFragment);
        trans.addToBackStack((String) null);
        trans.commit();

        completeSetup();
    }

    private void saveFutureTrip(String tripListData) {
        ArrayList<Trip> trips = Analytics.parseTrips(tripListData);
        // Only the first parsed trip is recorded; an empty list records futureTrip as false and
        // clears analytics.
        if (trips.size() > 0) {
            Trip latestTrip = trips.get(0);
            try {
                String jsonInString = new Gson().toJson(latestTrip);
                Analytics.track("futureTrip","true");
                Analytics.track("futureTripValue",jsonInString);
                Analytics.setFutureTrip(latestTrip);
            } catch (Throwable th) {
                timber.log.Timber.e(th);
                Analytics.track("futureTrip","false");
                // Resetting values
                Analytics.clear();
                return;
            }
        } else {
            Analytics.track("futureTrip","false");
            // Resetting values
            Analytics.clear();
        }
    }

    private void storeBoardingPasses(String boardingPassHandler) {
        try {
            // ResultListToken supplies the generic list type Gson needs, since a raw ArrayList
            // class would lose the BoardingPass element type.
            Type resultListType = new ResultListToken().getType();
            ArrayList<BoardingPass> boardingPassList = (ArrayList<BoardingPass>) JsonUtils.getGson().fromJson(boardingPassHandler, resultListType);
            for (BoardingPass boardingPass : boardingPassList) {
                for (PassengerBoardingPass passenger : boardingPass.getPassengers()) {
                    SharedPreferences preferences = AppPreferences.INSTANCE.get();
                    SharedPreferences.Editor editor = preferences.edit();
                    // For booking reference R and passenger id 2 this writes BP_R and BP_R_2, both
                    // true; BP_R is shared by every passenger on that booking.
                    editor.putBoolean("BP_" + passenger.getBookingReference(), true);
                    editor.putBoolean("BP_"+passenger.getBookingReference()+"_"+passenger.getPassengerId(), true);
                    // Each passenger's flags are applied separately, so flags written before a
                    // later failure stay stored.
                    editor.apply();
                }
            }
        } catch (Throwable ex) {
            // Invalid JSON or a failure on any passenger is logged and otherwise ignored.
            timber.log.Timber.e(ex);
        }
    }

    // User database related functions

    private void openDatabase(final Function0<Unit> onCompleteTask) {

        final LocalDatabase database = new LocalDatabase(this, "merciDB", 1);
        // OpenDatabaseTask is the work, and DataLoadedCallback, holding the same database and
        // onCompleteTask, takes its result.
        AsyncUtils.runAsync(
            new OpenDatabaseTask(this, database),
            new DataLoadedCallback(this, database, onCompleteTask)
        );
    }

    private void storeSearchData(String data) {
        try {
            // opt returns null for a missing key, so data without an a entry stores nothing;
            // invalid JSON is rethrown unchecked through sneakyThrow.
            if (data != null && new JSONObject(data).opt("a") != null) {
                DatabaseStore.INSTANCE.read("search_data_key", SearchDataHandler.INSTANCE);
            }
        } catch (Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    private void restoreTripList(HashMap<String, String> resultSet) {
        // Only a present trip list triggers a read, with DefaultStringHandler given the cached
        // text and this activity.
        String tripListData = resultSet.getOrDefault("DB_TRIPLIST", null);
        if (tripListData != null) {
            DatabaseStore.INSTANCE.read("DB_TRIPLIST", new DefaultStringHandler(tripListData, this));
        }
    }

    private void storeRecentSearch(String recentSearchData) {
        try {

            // Try to get something from the array
            if (recentSearchData != null) {
                final JSONArray recentArray = new JSONArray(recentSearchData);
                // If so well store it
                if (recentArray.getJSONObject(0).get("a") != null) {
                    DatabaseStore.INSTANCE.read("recent_search_data_key", RecentSearchHandler.INSTANCE);
                }
            }

        } catch (Exception _e) {
            timber.log.Timber.d("no recent search stored", new Object[0]);
        }
    }

    /**
     * Copies the whole set of extras from one intent to another intent.
     *
     * @param from the intent from which to copy the extras
     * @param to the intent to which to copy the extras to
     */
    private void copyExtras(final Intent from, final Intent to) {
        to.putExtras(from);
    }


    private void restoreFromDb(LocalDatabase database, HashMap<String,String> result) {
        // The database is opened before any lookup; trip list and boarding passes come from
        // merciTable, profiles from profileTable.
        database.open();
        String tripList = database.lookupValue("DB_TRIPLIST","merciTable");
        String boardingPassList = database.lookupValue("DB_SSCI_BOARDINGPASS","merciTable");;
        String userProfilesResponse = database.lookupValue("DB_USERPROFILES_RESPONSE","profileTable");
        String userProfiles = database.lookupValue("DB_USERPROFILES","profileTable");

        // Check cached data and add it to the result handler if present
        if (tripList.length() > 0) {
            // Empty lookups are left out of result, so a missing key later means nothing was
            // cached for it.
            result.put("DB_TRIPLIST", tripList);
        }

        if (boardingPassList.length() > 0) {
            result.put("DB_SSCI_BOARDINGPASS", boardingPassList);
        }

        if (userProfilesResponse.length() > 0) {
            result.put("DB_USERPROFILES_RESPONSE", userProfilesResponse);
        }

        if (userProfiles.length() > 0) {
            result.put("DB_USERPROFILES", userProfiles);
        }

    }

    /**
     *  Puts the different parts of the DB content into the DatabaseStore
     */
    private void restoreCachedData(HashMap<String,String> result) {

        // put the TripList data stored in DB in the DatabaseStore
        String tripListData = result.getOrDefault("DB_TRIPLIST", null);
        // Each present key is handed to DatabaseStore.read with its own handler holding the cached
        // text; absent keys are skipped.
        if (tripListData != null) {
            DatabaseStore.INSTANCE.read("DB_TRIPLIST", new TripListHandler(tripListData));
        }

        String boardingPassData = result.getOrDefault("DB_SSCI_BOARDINGPASS", null);
        if (boardingPassData != null) {
            DatabaseStore.INSTANCE.read("DB_SSCI_BOARDINGPASS", new BoardingPassHandler(boardingPassData));
            // Store boarding pass flags in the shared preferences
            storeBoardingPasses(boardingPassData);
        }

        String userProfilesResponseData = result.getOrDefault("DB_USERPROFILES_RESPONSE", null);
        if (userProfilesResponseData != null) {
            DatabaseStore.INSTANCE.read("DB_USERPROFILES_RESPONSE", new UserProfilesResponseHandler(userProfilesResponseData));
        }

        String userProfilesData = result.getOrDefault("DB_USERPROFILES", null);
        if (userProfilesData != null) {
            DatabaseStore.INSTANCE.read("DB_USERPROFILES", new UserProfilesHandler(userProfilesData));
        }
    }

    // Accessors used by the callback classes of this package

    public static void restoreCachedDataFor(LaunchActivity activity, HashMap<String, String> result) {
        activity.restoreCachedData(result);
    }

    public static void storeSearchDataFor(LaunchActivity activity, String data) {
        activity.storeSearchData(data);
    }

    public static void configureDistilProxyFor(LaunchActivity activity) {
        activity.configureDistilProxy();
    }

    public static void routeAfterLoginFor(LaunchActivity activity) {
        activity.routeAfterLogin();
    }

    public static void startBackgroundSyncFor(LaunchActivity activity) {
        activity.startBackgroundSync();
    }

    public static void openMainActivityFor(LaunchActivity activity) {
        activity.openMainActivity();
    }

    public static void storeRecentSearchFor(LaunchActivity activity, String recentSearchData) {
        activity.storeRecentSearch(recentSearchData);
    }

    public static boolean isReady(LaunchActivity activity) {
        // True only after saveCredentials has copied a complete login.
        return activity.ready;
    }

    public static void saveFutureTripFor(LaunchActivity activity, String tripListData) {
        activity.saveFutureTrip(tripListData);
    }

    public static void restoreFromDbFor(LaunchActivity activity, LocalDatabase database, HashMap<String, String> result) {
        activity.restoreFromDb(database, result);
    }

    public static void restoreTripListFor(LaunchActivity activity, HashMap<String, String> resultSet) {
        activity.restoreTripList(resultSet);
    }

    public static LaunchPageFragment getLaunchPageFragment(LaunchActivity activity) {
        return activity.launchPageFragment;
    }

    public static void setLaunchPageFragment(LaunchActivity activity, LaunchPageFragment launchPageFragment) {
        activity.launchPageFragment = launchPageFragment;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast never fails and the original exception leaves unchanged,
        // checked or not; the RuntimeException return type is never produced and only lets callers
        // write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
