/*
 * Sends every accessor to one call: getPreferences opens the named file with MODE_PRIVATE on the
 * context that context() takes from ActivityThread.currentApplication. The static aliases and the
 * Holder methods only forward to it, and the private constructors leave the one Holder object as
 * the only instance.
 */
package com.dalrotia.mdp.common.storage.preferences;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. Callers reach it as a static call, through Companion or
 * INSTANCE from Java, or through instance/holder from Kotlin; every accessor gives the same file.
 */
public final class AppPreferences {
    /**
     * The file name; changing it points every caller at a different file and leaves the data
     * stored under the old name behind.
     */
    public static final String NAME = "com.dalrotia.mercimdp.PREFERENCES";

    public static final Holder Companion = new Holder();
    public static final Holder INSTANCE = Companion;
    public static final Holder instance = Companion;
    public static final Holder holder = Companion;

    private AppPreferences() {
    }

    /** The running application, so no caller has to hand in a context. */
    public static Context context() {
        return ActivityThread.currentApplication();
    }

    public static SharedPreferences getPreferences() {
        // MODE_PRIVATE keeps the file to this app, and the platform keeps one instance per file
        // name, so every accessor returns the same object.
        return context().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences preferences() {
        return getPreferences();
    }

    public static SharedPreferences prefs() {
        return getPreferences();
    }

    public static SharedPreferences getPrefs() {
        return getPreferences();
    }

    public static final class Holder {
        private Holder() {
        }

        public SharedPreferences get() {
            return AppPreferences.getPreferences();
        }

        public SharedPreferences getPreferences() {
            return AppPreferences.getPreferences();
        }

        public SharedPreferences prefs() {
            return AppPreferences.getPreferences();
        }
    }
}
