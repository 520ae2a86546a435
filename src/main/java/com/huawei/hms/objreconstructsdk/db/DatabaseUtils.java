/*
 * Keeps one process-wide writable SQLite connection in static fields, opened by initDatabase and
 * released by closeDatabase, both under a shared lock. Other database helpers fetch it through
 * getDatabase, which returns null until initDatabase has run and again after closeDatabase.
 * isTableExist looks a table name up in sqlite_master.
 */
package com.huawei.hms.objreconstructsdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;

public class DatabaseUtils {

    private static final String TAG = DatabaseUtils.class.getSimpleName();

    private static final String NAME = "name=?";

    private static final String TABLE = "sqlite_master";

    private static final Object LOCK = new Object();

    private static DatabaseHelper databaseHelper = null;
    private static SQLiteDatabase aftDatabase = null;

    /**
     * Closes the cursor if one is given; a null cursor is only logged, so callers can pass it from
     * a finally block even when the query never ran.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        } else {
            SmartLog.e(TAG, "close null cursor!");
        }
    }

    public static void closeDatabase() {
        synchronized (LOCK) {
            if (null == aftDatabase) {
                return;
            }
            aftDatabase.close();
            try {
                if (databaseHelper != null) {
                    databaseHelper.close();
                }
            }catch (IllegalStateException e) {
                SmartLog.e(TAG, "close database failed");
            }
            // Clearing the field lets a later initDatabase open a fresh connection, and makes
            // getDatabase return null in the meantime.
            aftDatabase = null;
        }
    }

    public static SQLiteDatabase getDatabase() {
        return aftDatabase;
    }

    public static void initDatabase(Context context) {
        synchronized (LOCK) {
            if (context == null) {
                SmartLog.e(TAG, "the Context is null");
                return;
            }
            // A connection is built only when none exists or the old one was closed; otherwise
            // repeated calls reuse it.
            if (aftDatabase == null || !aftDatabase.isOpen()) {
                databaseHelper = new DatabaseHelper(context);
                aftDatabase = databaseHelper.getWritableDatabase();
            }
        }
    }

    public static boolean isTableExist(String tableName) {
        if (aftDatabase == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = aftDatabase.query(TABLE, null, NAME, new String[]{tableName}, null, null, null);
            // True when at least one sqlite_master row has that name; false when the database is
            // null or the query throws IllegalStateException.
            return cursor != null && (cursor.getCount() > 0);
        }catch (IllegalStateException e) {
            SmartLog.e(TAG, "Query Table Exist failed");
        } finally {
            closeCursor(cursor);
        }
        return false;
    }


}
