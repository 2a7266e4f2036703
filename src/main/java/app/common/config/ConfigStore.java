/*
 * Keeps the app data in four static JSON objects that every getter refreshes through ensureLoaded,
 * so callers need no setup step; the loaded and locked flags and loadedLanguage are the state
 * shared behind it. Missing data never throws: an absent key gives an empty string, and an absent
 * error gives null. fetch is the only asynchronous path, answering from the config values when it
 * can and otherwise asking the backend.
 */
package app.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import app.core.network.AppConstants;
import app.data.dynamicresources.DynamicResourceLoader;
import app.core.network.NetworkCallback;
import app.data.remote.url.UrlBuilder;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import com.dalrotia.mdp.shared.info.AppInfo;
import com.example.app.base.config.values.ConfigValue;
import com.travel.app.base.storage.DatabaseStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app data: config values (siteParams), the localized tx_ labels, the error list and the base
 * request parameters. DynamicResourceLoader puts the bundled asset www/custom/json/{lang}_appdata.json
 * into DatabaseStore on the first use (and again after a restart clears DB_DATA_IS_PRESENT); the
 * values are read from there. A missing label or value gives ""; getString gives the config value
 * of a key no label has. The system property backend.port,
 * when set, replaces the port of the configured host, also in the configured URLs of that host.
 */
public final class ConfigStore {
    public static final ConfigStore Companion = new ConfigStore();
    public static final ConfigStore INSTANCE = Companion;
    public static final ConfigStore config = Companion;

    private static JSONObject siteParams = new JSONObject();
    private static JSONObject labels = new JSONObject();
    private static JSONObject errors = new JSONObject();
    private static JSONObject baseParams = new JSONObject();
    private static String loadedLanguage;
    /**
     * loaded marks one finished load; locked is true only while ensureLoaded runs.
     */
    private static boolean loaded;
    private static boolean locked;

    private ConfigStore() {
    }

    /**
     * Loads the app data on the first use and after a restart. While it loads, lookups (the
     * loader's own version lookup) give the data loaded before.
     */
    private static synchronized void ensureLoaded() {
        SharedPreferences prefs = AppPreferences.getPreferences();
        // Java monitors are reentrant, so a lookup the loader makes on this same thread gets past
        // synchronized; locked turns that nested call into an immediate return instead of a second
        // load. A cleared DB_DATA_IS_PRESENT forces a reload even when loaded is set.
        if (locked || (loaded && prefs.getBoolean("DB_DATA_IS_PRESENT", false))) {
            return;
        }
        locked = true;
        // Lowercased with the root locale, so the comparison in isReloadRequired does not depend
        // on the device locale.
        String language = AppInfo.getLanguage().toLowerCase(Locale.ROOT);
        if (!prefs.getBoolean("DB_DATA_IS_PRESENT", false)) {
            // The bundled data is loaded only when the store reports none; the four reads below
            // run either way.
            loadBundled(AppPreferences.context(), language);
        }
        // Each block replaces the previous object, so keys dropped from the data also disappear
        // from lookups.
        siteParams = parse(DatabaseStore.getNow("siteParams"));
        labels = parse(DatabaseStore.getNow("labels"));
        errors = parse(DatabaseStore.getNow("errorList"));
        baseParams = parse(DatabaseStore.getNow("baseParams"));
        String port = System.getProperty("backend.port");
        if (port != null) {
            String host = siteParams.optString("host");
            // The host and every configured URL of it (pages, images) go to that port.
            for (Iterator<String> keys = siteParams.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (siteParams.opt(key) instanceof String) {
                    // Only string values change, and every occurrence of the host in them is
                    // replaced. With host h:80 and backend.port 8080 the target is h:8080, so a
                    // value h:80/img becomes h:8080/img.
                    put(siteParams, key, siteParams.optString(key).replace(host, host.split(":")[0] + ":" + port));
                }
            }
        }
        // Set last, so loadedLanguage and loaded describe only a completed load.
        loadedLanguage = language;
        loaded = true;
        locked = false;
    }

    /** The bundled app data of the language, or of the default language when there is none. */
    private static void loadBundled(Context context, String language) {
        DynamicResourceLoader.INSTANCE.loadAppData(context, language, found -> {
            if (!found) {
                // The fallback's own result is ignored; there is no further fallback.
                DynamicResourceLoader.INSTANCE.loadAppData(context, AppInfo.defaultLanguage(), loaded -> Unit.INSTANCE);
            }
            return Unit.INSTANCE;
        });
    }

    private static JSONObject parse(String json) {
        try {
            // Null or malformed JSON gives an empty object, so every lookup on that block falls
            // back to its default.
            return json == null ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void put(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            // Rethrown unchecked so the callers of put need no checked exception handling.
            throw new IllegalStateException(e);
        }
    }

    // ---- labels ----

    public static String getString(String key) {
        ensureLoaded();
        // Labels win over config values: a key in labels gives its label even if siteParams also
        // has it, a key only in siteParams gives that value, and a key in neither gives an empty
        // string.
        return labels.has(key) ? labels.optString(key, "") : siteParams.optString(key, "");
    }

    public static String getText(String key) {
        return getString(key);
    }

    public static String getLabel(String key) {
        return getString(key);
    }

    public static String getLocalizedString(String key) {
        return getString(key);
    }

    public static String string(String key) {
        return getString(key);
    }

    // ---- config values ----

    public static String getValue(String key) {
        ensureLoaded();
        // Reads only siteParams, never labels, so a label-only key gives an empty string here.
        return siteParams.optString(key, "");
    }

    public static String getConfig(String key) {
        return getValue(key);
    }

    public static String getConfigValue(String key) {
        return getValue(key);
    }

    public static String getConfigString(String key) {
        return getValue(key);
    }

    public static String getSetting(String key) {
        return getValue(key);
    }

    public static String getFlagValue(String key) {
        return getValue(key);
    }

    public static String get(String key) {
        return getValue(key);
    }

    /** The error list entry for code, or null when there is none. */
    public static ConfigValue getError(String code) {
        ensureLoaded();
        return errors.has(code) ? new ConfigValue(errors.optString(code)) : null;
    }

    /** The base request parameters (SITE, LANGUAGE, ...). */
    public static Map<String, String> getBaseParams() {
        ensureLoaded();
        // A new map on every call, so callers may change it without touching the stored
        // parameters; non-string values come out as their text.
        Map<String, String> params = new HashMap<>();
        for (Iterator<String> keys = baseParams.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, baseParams.optString(key));
        }
        return params;
    }

    /** True while the app data is being loaded. */
    public static boolean isLocked() {
        return locked;
    }

    public static boolean isLegacyMode() {
        // parseBoolean gives true only for "true" in any letter case; a missing value arrives as
        // an empty string and so gives false.
        return Boolean.parseBoolean(getValue("legacyBoardingPass"));
    }

    /** True when the loaded labels are not in the app's current language. */
    public static boolean isReloadRequired() {
        // Any pending reload runs first, so after a restart that cleared the data flag the answer
        // reflects the newly loaded language.
        ensureLoaded();
        return !AppInfo.getLanguage().toLowerCase(Locale.ROOT).equals(loadedLanguage);
    }

    /**
     * Gives the value of key to callback on the main thread, as a one-element list: the config
     * value when the app data has it, else the backend's answer for key (an empty text when the
     * request fails).
     */
    public static void fetch(String key, Function1<? super ArrayList<Object>, Unit> callback) {
        ensureLoaded();
        // A key found in the config values is answered locally but still asynchronously, by
        // posting to the main thread, so this path never calls back inside fetch itself.
        if (siteParams.has(key)) {
            ArrayList<Object> result = new ArrayList<>();
            result.add(siteParams.optString(key));
            new Handler(Looper.getMainLooper()).post(() -> callback.invoke(result));
            return;
        }
        // Other keys become a GET to servicePath/key with the shared request parameters, tagged
        // with the key; the raw response text is handed on unparsed.
        String url = UrlBuilder.getUrl(AppPreferences.context(), getValue("servicePath") + "/" + key,
                AppConstants.RequestManager.getParameters()).toString();
        Map<AppConstants.RequestKey, Object> request = new HashMap<>();
        request.put(AppConstants.RequestKey.TYPE, "JSON");
        request.put(AppConstants.RequestKey.METHOD, "GET");
        request.put(AppConstants.RequestKey.URL, url);
        request.put(AppConstants.RequestKey.REQ_TAG, key);
        AppConstants.RequestManager.send(request, new NetworkCallback() {
            @Override
            public void onSuccess(String reqTag, String data, Map<AppConstants.RequestKey, ? extends Object> originalRequest) {
                ArrayList<Object> result = new ArrayList<>();
                result.add(data);
                callback.invoke(result);
            }

            @Override
            public void onError(String reqTag, String error, Map<AppConstants.RequestKey, ? extends Object> originalRequest) {
                ArrayList<Object> result = new ArrayList<>();
                result.add("");
                callback.invoke(result);
            }
        });
    }

    /** Like fetch, but callback gets the value itself. */
    public static void loadConfig(String key, Function1<Object, Unit> callback) {
        // Unwraps the one element that fetch always puts in its list.
        fetch(key, result -> callback.invoke(result.get(0)));
    }
}
