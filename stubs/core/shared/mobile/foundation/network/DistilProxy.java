/*
 * Stand-in for the Distil bot-protection proxy SDK (not served on Maven Central): initialize does
 * nothing; no traffic goes through it.
 */
package core.shared.mobile.foundation.network;

import android.content.Context;
import java.net.URL;

public final class DistilProxy {
    public static final DistilProxy INSTANCE = new DistilProxy();

    private DistilProxy() {
    }

    public void initialize(Context context, URL host) {
    }
}
