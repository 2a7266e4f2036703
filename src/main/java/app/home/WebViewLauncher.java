package app.home;

import android.content.Context;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;
import com.dalrotia.mdp.webview.WebViewActivity;

import f.g.b.k_2;
import f.g.b.l;

import java.lang.ref.WeakReference;
import java.util.Map;

final class WebViewLauncher extends l implements f.g.a.d_2 {
    final WeakReference $contextRef;
    final HomeFragment owner;

    WebViewLauncher(HomeFragment homeFragment, WeakReference weakReference) {
        super(3);
        this.owner = homeFragment;
        this.$contextRef = weakReference;
    }

    @Override
    public Object a(Object url, Object params, Object errorMessage) {
        openWebView((String) url, (Map) params, (String) errorMessage);
        return f.s.a;
    }

    public final void openWebView(String url, Map<String, String> map, String errorMessage) {
        // The context is held weakly; once it has gone, the call does nothing.
        Context context = (Context) this.$contextRef.get();
        if (context != null) {
            // An error message is shown in place of opening the page.
            if (errorMessage != null) {
                d.a.a.d_2.a(context, errorMessage, 1, true).show();
                return;
            }
            HomeFragment homeFragment = this.owner;
            k_2.a((Object) context, "context");
            Class<WebViewActivity> cls = WebViewActivity.class;
            // All four slots are filled before the launch.
            f.j_2[] pairArr = new f.j_2[4];

            pairArr[0] = f.o.a("WV_REQ_URL", url);
            // Params are serialized to JSON. A null map never opens the page, because throw null
            // raises a NullPointerException.
            if (map != null) {
                pairArr[1] = f.o.a("WV_REQ_PARAMS", JsonUtils.toJsonString(map));
                pairArr[2] = f.o.a("WV_TYPE", "DX");
                pairArr[3] = f.o.a("WV_SOURCE", "TRIP-DETAILS");
                i.b.a.a.a_2.b(context, cls, pairArr);
                return;
            }
            k_2.a();
            throw null;
        }
    }
}
