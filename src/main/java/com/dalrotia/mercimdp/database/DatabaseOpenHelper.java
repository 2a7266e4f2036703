/*
 * A SQLiteOpenHelper bound to a caller-given name and version, using the default cursor factory,
 * whose create and upgrade hooks are empty. A nested holder gives the key and value column names
 * used to read the old tables.
 */
package com.dalrotia.mercimdp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the old key/value database the app is migrating away from. It creates nothing: a table
 * that is not there makes LocalDatabase's lookups return "".
 */
public final class DatabaseOpenHelper extends SQLiteOpenHelper {

    public DatabaseOpenHelper(Context context, String dbName, int dbVersion) {
        // The null argument selects SQLite's default cursor factory.
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * SQLiteOpenHelper calls this when dbVersion is above the file's version. Nothing changes, so
     * existing tables keep their layout under the new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The column names of the old tables (merciTable, profileTable). */
    public static final class ColumnNames {
        private ColumnNames() {
        }

        public static String getKeyColumn() {
            return "key";
        }

        public static String getValueColumn() {
            return "value";
        }
    }
}
