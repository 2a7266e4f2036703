/*
 * Stand-in for the sync with the companion watch app (Wear data layer, no watch here): it only
 * records what would be sent, by type.
 */
package com.dalrotia.mercimdp.data.watch;

import android.content.Context;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WatchSync {
    /** The last data sent for each type. */
    public static final Map<String, String> SENT = new LinkedHashMap<>();

    private WatchSync() {
    }

    public static void send(Context context, String data, String type) {
        SENT.put(type, data);
    }
}
