/*
 * Receives the trip config string read from DB_GETTRIP_DX and decides whether the trip request can
 * be built from that cached copy or the config must be fetched again. It fills the Ref holders
 * created by TripRetriever.fetchTrip: the parsed JSON, the version found in it and, only in
 * debuggable builds, the expected version. Cached or fresh, the config passes through
 * TripRetriever.buildTripJson and the result reaches the caller's callback. A network fetch is
 * handed to GetTripResponseListener, which reads this object's fields when the reply arrives.
 */
package app.trips.refresh;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.base.config.LocalizedStrings;
import app.core.network.AppConstants;
import app.core.network.AppConstants.RequestKey;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import app.data.remote.url.UrlBuilder;
import com.travel.app.domain.service.version.VersionConfig;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.json.JSONException;
import org.json.JSONObject;

final class TripConfigCallback extends Lambda
        implements Function1 {
    public final void onConfigLoaded(String configJson) {
        // Parse the stored config and its version when one is present
        if (configJson != null && configJson.length() != 0) {
            try {
                // If parsing fails, the holder keeps the empty JSONObject set by fetchTrip and the
                // version stays -1.
                jsonHolder.element = new JSONObject(configJson);
                // A missing "version" key yields -1, the same as the holder's starting value.
                versionHolder.element = ((JSONObject) jsonHolder.element).optInt("version", -1);
            } catch (JSONException e) {
                timber.log.Timber.e(e.toString());
            }
        }

        // In debug builds, read the expected config version
        Context context = (Context) TripRetriever.getContextRef(owner).get();
        // The context is weakly held; if it has been collected, the expected version stays -1 and
        // the cached config is used.
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "it");
            PackageManager packageManager = context.getPackageManager();
            try {
                boolean debuggable = (packageManager.getApplicationInfo(
                        context.getPackageName(), 0).flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                if (debuggable) {
                    debugVersionHolder.element = VersionConfig.ConfigProvider.getVersion(
                            LocalizedStrings.ConfigStore.getString("dxJsonVersion"), "GETTRIP");
                } else {
                    timber.log.Timber.d("App is not running in Debug Mode", new Object[0]);
                }
            } catch (PackageManager.NameNotFoundException e) {
                timber.log.Timber.e(e.getLocalizedMessage());
            }
        }

        // Decide whether to use the local JSON cache or hit the network
        int version = debugVersionHolder.element;
        // -1 means no expected version was set (release build, lost context or failed package
        // lookup), so the cached JSON, possibly empty, is used without any version check.
        if (version == -1) {
            Pair result = TripRetriever.buildTripJson(owner, recLoc, lastName, key,
                    (JSONObject) jsonHolder.element);
            if (result != null) {
                // A null result means the context is gone, and the caller then gets no callback.
                callback.invoke(result.getFirst(), result.getSecond(), null);
            }
        } else if (version == 0 || versionHolder.element != version) {
            AppConstants.RequestManager requestClient = AppConstants.requestClient;
            String skin = AppPreferences.Companion.getPreferences().getString("PARAM_STATIC_SKIN", "");
            // A null skin preference ends in a NullPointerException here instead of building a URL
            // from it.
            if (skin == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Pair[] tripReqProps = new Pair[]{
                    new Pair<>(RequestKey.TYPE, "JSON"),
                    new Pair<>(RequestKey.METHOD, "GET"),
                    new Pair<>(RequestKey.URL,
                            UrlBuilder.INSTANCE.buildUrl(skin, "gettrip")),
                    new Pair<>(RequestKey.REQ_TAG, "DX_TRIP_CONFIG_REQ")
            };
            // The caller's callback runs later, from GetTripResponseListener, once the reply or
            // error arrives.
            requestClient.send(MapsKt.mapOf(tripReqProps), new GetTripResponseListener(this));
        } else {
            // The versions match and are not 0, so the cached config is treated as current.
            Pair result = TripRetriever.buildTripJson(owner, recLoc, lastName, key,
                    (JSONObject) jsonHolder.element);
            if (result != null) {
                callback.invoke(result.getFirst(), result.getSecond(), null);
            }
        }
    }

    /**
     * str, str2 and str3 are the record locator, last name and key, in that order; the response
     * listener reuses them through these fields.
     */
    TripConfigCallback(TripRetriever tripRetriever, Ref.ObjectRef jsonRef, Ref.IntRef versionRef,
            Ref.IntRef debugVersionRef, String str, String str2,
            String str3, Function3 requestCallback) {
        super(1);
        owner = tripRetriever;
        jsonHolder = jsonRef;
        versionHolder = versionRef;
        debugVersionHolder = debugVersionRef;
        recLoc = str;
        lastName = str2;
        key = str3;
        callback = requestCallback;
    }

    final Ref.ObjectRef jsonHolder;
    final TripRetriever owner;
    final Ref.IntRef versionHolder;
    final Ref.IntRef debugVersionHolder;
    final String recLoc;
    final String lastName;
    final String key;
    final Function3 callback;

    @Override
    public Object invoke(Object obj) {
        onConfigLoaded((String) obj);
        return Unit.INSTANCE;
    }
}
