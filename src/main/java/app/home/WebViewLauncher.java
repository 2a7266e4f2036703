/*
 * Opens a web view screen for a URL and its parameters, or shows an error toast instead. The
 * context is held weakly, so nothing happens once it has been collected, and a non-null error
 * message takes priority over the URL.
 */
package app.home;

import android.content.Context;
import android.widget.Toast;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;
import com.dalrotia.mdp.webview.WebViewActivity;

import es.dmoral.toasty.Toasty;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.internals.AnkoInternals;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class WebViewLauncher extends Lambda implements Function3 {
    final WeakReference launchContextRef;
    final HomeFragment owner;

    public WebViewLauncher(HomeFragment homeFragment, WeakReference weakReference) {
        super(3);
        this.owner = homeFragment;
        this.launchContextRef = weakReference;
    }

    @Override
    public Object invoke(Object url, Object params, Object errorMessage) {
        openWebView((String) url, (Map) params, (String) errorMessage);
        return Unit.INSTANCE;
    }

    public final void openWebView(String url, Map<String, String> map, String errorMessage) {
        Context context = (Context) this.launchContextRef.get();
        if (context != null) {
            // For example, any non-null message, even alongside a valid URL and map, shows a long
            // error toast and starts no activity.
            if (errorMessage != null) {
                Toasty.error(context, errorMessage, Toast.LENGTH_LONG, true).show();
                return;
            }
            HomeFragment homeFragment = this.owner;
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            Class<WebViewActivity> cls = WebViewActivity.class;
            // The four extras are the URL, the parameters serialized to JSON, a fixed web view
            // type and a fixed source tag.
            Pair[] pairArr = new Pair[4];

            pairArr[0] = TuplesKt.to("WV_REQ_URL", url);
            if (map != null) {
                pairArr[1] = TuplesKt.to("WV_REQ_PARAMS", JsonUtils.toJsonString(map));
                pairArr[2] = TuplesKt.to("WV_TYPE", "DX");
                pairArr[3] = TuplesKt.to("WV_SOURCE", "TRIP-DETAILS");
                AnkoInternals.internalStartActivity(context, cls, pairArr);
                return;
            }
            // A null parameter map with no error message ends in a NullPointerException instead of
            // opening the page.
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
