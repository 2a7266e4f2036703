/*
 * Receives the result of the access-token request that openProfile starts for the DP profile type,
 * and undoes the loading overlay that openProfile showed. The token is passed to WebViewActivity
 * in a separate parameter string (WV_REQ_PARAMS), not in the base URL.
 */
package com.dalrotia.mercimdp.activities;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.UrlUtils;
import com.dalrotia.mdp.webview.WebViewActivity;

import app.common.config.ConfigStore;
import app.core.util.AppVersionUtils;
import com.dalrotia.mdp.shared.info.AppInfo;
import app.core.common.ui.loading.LoadingOverlay;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Completes the DP profile request. It always hides the overlay first. A non-null token opens
 * viewProfileUrl with query parameters, and a non-null error goes to Timber.e. Both can happen in
 * one call.
 */
final class AccessTokenCallback extends Lambda<Unit> implements Function2<String, String, Unit> {
    /**
     * Holds the activity that owns the overlay and starts the WebView, and the page title that
     * openProfile was given.
     */
    final MainActivity $activity;
    final String $title;

    AccessTokenCallback(MainActivity activity, String title) 
    {
        super(2);
        $activity = activity;
        $title = title;
    }

    @Override
    public Unit invoke(String token, String error) 
    {
        // Reads the private overlay through MainActivity's static accessor. The overlay is null
        // only before onCreate creates it.
        LoadingOverlay loadingView = MainActivity.getLoadingView($activity);
        if (loadingView != null) {
            loadingView.hide();
        }
        if (token != null) {
            String viewProfileUrl = ConfigStore.getConfigString("viewProfileUrl");
            // The lang value joins getLanguage's result and the raw locale with a hyphen. For
            // example, results en and US give en-US.
            String req = UrlUtils.toQueryString(kotlin.collections.MapsKt.hashMapOf(TuplesKt.to("accessToken", token), TuplesKt.to("embedded", "true"), TuplesKt.to("postMessagesAPIVersion", "1.0"), TuplesKt.to("lang", AppVersionUtils.getLanguage(AppInfo.getLocale()) + "-" + AppInfo.getLocale())));
            AnkoInternals.internalStartActivity($activity, WebViewActivity.class, new Pair[]{TuplesKt.to("WV_TITLE", $title), TuplesKt.to("WV_REQ_URL", viewProfileUrl), TuplesKt.to("WV_REQ_PARAMS", req), TuplesKt.to("WV_SOURCE", "VIEWPROFILE"), TuplesKt.to("WV_TYPE", "")});
        }
        if (error != null) {
            timber.log.Timber.e(error);
        }
        return Unit.INSTANCE;
    }
}
