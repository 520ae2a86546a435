/*
 * Keeps one process-wide SQLiteDatabase handle and its helper in static fields, opened by
 * initDatabase and released by closeDatabase under a shared lock. The other db classes fetch the
 * handle through getDatabase, which returns null before initDatabase and after closeDatabase. They
 * call isTableExist to confirm a table in sqlite_master before querying it.
 */
package com.huawei.hms.materialgeneratesdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;

/**
 * This is the tool class used to manage the database connection
 */
public class DatabaseUtils {

    private static final String NAME = "name=?";
    private static final String TABLE = "sqlite_master";
    private static final String TAG = DatabaseUtils.class.getSimpleName();
    /**
     * Guards the open and close paths so aftDatabase and databaseHelper change together;
     * getDatabase and isTableExist read aftDatabase without taking it.
     */
    private static final Object LOCK = new Object();
    private static SQLiteDatabase aftDatabase;
    private static DatabaseHelper databaseHelper;

    /**
     * Shut down cursor
     *
     * @param cursor Cursor
     */
    public static void closeCursor(Cursor cursor) {

        if (cursor != null) {
            cursor.close();
        } else {
            SmartLog.e(TAG, "close null cursor!");
        }
    }

    /**
     * Close the database
     */
    public static void closeDatabase() {
        synchronized (LOCK) {
            if (aftDatabase == null) {
                return;
            }
            // The database is closed before the helper. An IllegalStateException from the helper
            // is only logged and the handle is still cleared, so a later initDatabase opens a
            // fresh one.
            aftDatabase.close();
            try {
                if (databaseHelper != null) {
                    databaseHelper.close();
                }
            } catch (IllegalStateException e) {
                SmartLog.e(TAG, "close database failed");
            }
            aftDatabase = null;
        }
    }

    public static SQLiteDatabase getDatabase() {
        return aftDatabase;
    }

    /**
     * initDatabase (opens the database if it is not open yet)
     *
     * @param context Context
     */
    public static void initDatabase(Context context) {
        synchronized (LOCK) {
            if (context == null) {
                return;
            }
            // Also reopens when the handle exists but was closed elsewhere; each reopen replaces
            // the helper with a new one.
            if (aftDatabase == null || !aftDatabase.isOpen()) {
                databaseHelper = new DatabaseHelper(context);
                aftDatabase = databaseHelper.getWritableDatabase();
            }
        }
    }

    /**
     * Check whether the table exists
     *
     * @param tableName Table name
     * @return isTableExist Whether the table exists
     */
    public static boolean isTableExist(String tableName) {
        boolean isTableExist = false;

        if (aftDatabase == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // Looks the name up in sqlite_master with no type filter, so any schema object with
            // that name counts as present. A null cursor or zero rows gives false.
            cursor = aftDatabase.query(TABLE, null, NAME, new String[] {
                tableName
            }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                isTableExist = true;
            }
        } catch (NullPointerException e) {
            return false;
        } finally {
            closeCursor(cursor);
        }
        return isTableExist;
    }
}
