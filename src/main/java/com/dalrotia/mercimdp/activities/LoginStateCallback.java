/*
 * Records login state from a token: any non-empty token marks the user logged in, and null or
 * empty marks them logged out.
 */
package com.dalrotia.mercimdp.activities;

import core.shared.mobile.analytics.Analytics;
import com.dalrotia.mdp.shared.info.AppInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LoginStateCallback extends Lambda<Unit> implements Function1<String, Unit> {
    final Function1 onLoggedIn;

    LoginStateCallback(Function1 onLoggedIn) 
    {
        super(1);
        this.onLoggedIn = onLoggedIn;
    }

    public final void onLoginToken(String token) 
    {
        AppInfo.setLoggedIn(token != null && token.length() != 0);
        // The analytics value is the string "true" or "false", read back from AppInfo after the
        // update.
        Analytics.logEvent("login", String.valueOf(AppInfo.isLoggedIn()));
        // Passes on AppInfo's stored access token, not the token argument.
        onLoggedIn.invoke(AppInfo.getAccessToken());
    }

    @Override
    public Unit invoke(String token) 
    {
        onLoginToken(token);
        return Unit.INSTANCE;
    }
}
