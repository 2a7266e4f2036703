/*
 * Stand-in for the tracking SDK (not served on Maven Central): init only records that tracking
 * was started.
 */
package com.dalrotia.mdp.tracking;

import android.content.Context;

public final class Tracker {
    public static final Companion Companion = new Companion();
    private static final Tracker INSTANCE = new Tracker();

    private boolean initialized;

    private Tracker() {
    }

    public void init(Context context) {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public static final class Companion {
        private Companion() {
        }

        public Tracker getInstance() {
            return INSTANCE;
        }
    }
}
