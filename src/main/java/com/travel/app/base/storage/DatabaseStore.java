/*
 * Keeps text keys and values in a single table of keyValueStore.db, reached through one
 * SQLiteOpenHelper that is built on first use. A single-thread executor runs the tasks in
 * submission order, so a read queued after a write sees that write. The static methods, their
 * aliases and the Companion wrappers all come down to read, write or delete; getNow is the one
 * call that blocks.
 */
package com.travel.app.base.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import com.dalrotia.mdp.common.storage.preferences.AppPreferences;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The app's key/value store on SQLite. Every operation runs in order on one background thread and
 * its callback runs on the main thread: read hands over the stored value (null when none), write
 * the row id (-1 on failure), delete calls back when done.
 */
public final class DatabaseStore {
    /**
     * Companion, INSTANCE and store all point to the same object, so Kotlin-style callers can use
     * any of the three names.
     */
    public static final Companion Companion = new Companion();
    public static final Companion INSTANCE = Companion;
    public static final Companion store = Companion;

    private static final String TABLE = "store";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * The helper and its context are touched only inside the synchronized db(), which rebuilds the
     * helper when the application context changes.
     */
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    private DatabaseStore() {
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "keyValueStore.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // key is the primary key, which is what lets CONFLICT_REPLACE in insert overwrite a
            // key's row instead of adding a second one.
            db.execSQL("CREATE TABLE store (key TEXT PRIMARY KEY, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** The database of the running application (one helper per application). */
    private static synchronized SQLiteDatabase db() {
        Context context = AppPreferences.context();
        // The contexts are compared by identity: the helper is rebuilt only when AppPreferences
        // returns a different context object, and the same object reuses the open helper.
        if (helperContext != context) {
            helper = new Helper(context);
            helperContext = context;
        }
        return helper.getWritableDatabase();
    }

    private static void onMain(Runnable runnable) {
        // The Handler only needs the main looper, so a new one per post is enough; the runnable
        // runs after the main thread's current work.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String query(String key) {
        // try-with-resources closes the cursor even when the read throws. moveToFirst returning
        // false means no row, hence null. The key is bound as a parameter and is not joined into
        // the SQL.
        try (Cursor cursor = db().query(TABLE, new String[]{"value"}, "key = ?", new String[]{key}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static long insert(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // CONFLICT_REPLACE removes a row with the same key before inserting, so writing an
        // existing key updates its value.
        return db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored value now, after every operation queued before it: for ConfigStore's lookups. */
    public static String getNow(String key) {
        try {
            // This blocks the caller until the single executor reaches the task, so every write
            // queued earlier has already been applied. It must not be called from a task already
            // running on EXECUTOR, because that task would wait on itself.
            return EXECUTOR.submit(() -> query(key)).get();
        } catch (InterruptedException | ExecutionException e) {
            // An interruption or a database exception thrown in the task reaches the caller as an
            // unchecked IllegalStateException that wraps the cause.
            throw new IllegalStateException(e);
        }
    }

    public static void read(String key, Function1<? super String, Unit> callback) {
        EXECUTOR.execute(() -> {
            String value = query(key);
            // The value is read on the executor and captured, so the callback sees it as it was at
            // this task, even if later writes change it before the post runs.
            onMain(() -> callback.invoke(value));
        });
    }

    public static void write(String key, String value, Function1<? super Long, Unit> callback) {
        EXECUTOR.execute(() -> {
            long row = insert(key, value);
            // A null callback skips the post, which is how save and addOrUpdateData write without
            // being notified.
            if (callback != null) {
                onMain(() -> callback.invoke(row));
            }
        });
    }

    public static void delete(String key, Function0<Unit> callback) {
        EXECUTOR.execute(() -> {
            db().delete(TABLE, "key = ?", new String[]{key});
            // The callback is invoked with no null check, so delete needs a non-null callback.
            onMain(callback::invoke);
        });
    }

    public static void getData(String key, Function1<? super String, Unit> callback) {
        read(key, callback);
    }

    public static void save(String key, String value) {
        write(key, value, null);
    }

    public static void addOrUpdateData(String key, String value) {
        write(key, value, null);
    }

    public static void addOrUpdateData(String key, String value, Function1<? super Long, Unit> callback) {
        write(key, value, callback);
    }

    /**
     * Instance forwarders to the static methods, so Kotlin code can call
     * DatabaseStore.Companion.read and the rest; fetch is read and save is write under other
     * names.
     */
    public static final class Companion {
        private Companion() {
        }

        public void read(String key, Function1<? super String, Unit> callback) {
            DatabaseStore.read(key, callback);
        }

        public void fetch(String key, Function1<? super String, Unit> callback) {
            DatabaseStore.read(key, callback);
        }

        public void write(String key, String value, Function1<? super Long, Unit> callback) {
            DatabaseStore.write(key, value, callback);
        }

        public void save(String key, String value, Function1<? super Long, Unit> callback) {
            DatabaseStore.write(key, value, callback);
        }

        public void delete(String key, Function0<Unit> callback) {
            DatabaseStore.delete(key, callback);
        }
    }
}
