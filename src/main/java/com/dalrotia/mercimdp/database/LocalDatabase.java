/*
 * Wraps an SQLite key/value store opened through DatabaseOpenHelper. open must run before
 * lookupValue or dropTable do anything, because both skip their work while no database is held,
 * and close releases the database through the helper. A lookup matches the upper-cased key against
 * the key column and returns the value column, or an empty string.
 */
package com.dalrotia.mercimdp.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;

import timber.log.Timber;

import kotlin.jvm.internal.Intrinsics;

public final class LocalDatabase {
    /**
     * lookupValue depends on this order, because it reads the value at index 1.
     */
    private final String[] columns = {DatabaseOpenHelper.ColumnNames.getKeyColumn(), DatabaseOpenHelper.ColumnNames.getValueColumn()};
    private final DatabaseOpenHelper openHelper;
    /**
     * Null until open runs, and lookupValue then returns "" while dropTable does nothing.
     */
    private SQLiteDatabase database;

    public LocalDatabase(Context context, String dbName, int dbVersion) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(dbName, "dbName");
        this.openHelper = new DatabaseOpenHelper(context, dbName, dbVersion);
    }

    public final void close() {
        this.openHelper.close();
    }

    public final void open() {
        this.database = this.openHelper.getWritableDatabase();
    }

    @SuppressLint({"DefaultLocale"})
    public final String lookupValue(String key, String tableName) {
        String value;
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(tableName, "tableName");
        // Uses the default locale; "abc" and "ABC" query the same row.
        String upperKey = key.toUpperCase();
        Intrinsics.checkNotNullExpressionValue((Object) upperKey, "(this as java.lang.String).toUpperCase()");
        String result = "";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.database;
            if (db != null) {
                // The key goes in as a bound ? argument rather than into the SQL text.
                cursor = db.query(tableName, this.columns, DatabaseOpenHelper.ColumnNames.getKeyColumn() + " = ?", new String[]{upperKey}, null, null, null);
                cursor.moveToFirst();
                Intrinsics.checkNotNullExpressionValue(cursor, "cursor");
                // With several matching rows only the first is read, and with no row the result is
                // "".
                if (cursor.getCount() > 0) {
                    value = cursor.getString(1);
                    Intrinsics.checkNotNullExpressionValue((Object) value, "cursor.getString(1)");
                } else {
                    value = result;
                }
                result = value;
            }
        } catch (IllegalStateException e) {
            Timber.e(e);
        } catch (SQLiteDiskIOException e2) {
            Timber.e(e2);
        } catch (SQLException e3) {
            Timber.e(e3);
        } finally {
            // Closed on every path, a failed read included.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public final void dropTable(String tableName) {
        Intrinsics.checkNotNullParameter(tableName, "tableName");
        SQLiteDatabase db = this.database;
        if (db != null) {
            // The table name goes into the SQL text inside single quotes rather than as a bound
            // argument, and IF EXISTS makes dropping a missing table do nothing.
            db.execSQL("DROP TABLE IF EXISTS '" + tableName + "'");
        }
    }
}
