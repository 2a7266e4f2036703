/*
 * Stand-in for the Distil bot-protection proxy SDK (not served on Maven Central): initialize only
 * keeps the host it was given; no traffic goes through it.
 */
package core.shared.mobile.foundation.network;

import android.content.Context;
import java.net.URL;

public final class DistilProxy {
    public static final DistilProxy INSTANCE = new DistilProxy();

    private URL host;

    private DistilProxy() {
    }

    public void initialize(Context context, URL host) {
        this.host = host;
    }
}
