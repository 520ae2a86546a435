/*
 * Reads and writes block rows of the texture_split_file table through the shared handle from
 * DatabaseUtils. The public methods pass their key through isValid, which rejects null or empty
 * values and also requires an open database containing the block table. Callers then get -1 or an
 * empty list instead of a query on a missing table. updateSplitFile works as an upsert keyed by
 * block path: isExisted chooses between insertSplitFile and an update, while getValues and
 * parseFromCursor convert between SplitInfoDb and the columns.
 */
package com.huawei.hms.materialgeneratesdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a database to manage the fragment file table tool class
 */
public class SplitInfoDbUtils {

    /**
     * A cursor string equal to this literal text is treated like an empty one and leaves the
     * object's default value.
     */
    private static final String NULL_STR = "null";

    private static final String TAG = SplitInfoDbUtils.class.getSimpleName();

    /**
     * Appended to a column name to form a parameterized selection such as taskId=?, with the value
     * passed separately as an argument.
     */
    private static final String SELECT_EQUAL = "=?";

    /**
     * Removes all block rows of a task and returns the number deleted. Returns -1 when the id is
     * null or empty, or when the database or block table is unavailable.
     */
    public static int deleteByTaskId(String taskId) {
        if (!SplitInfoDbUtils.isValid(taskId)) {
            return -1;
        }
        String selection = DatabaseConstants.Magic3dTextureSplitFileTable.COLUMN_TASK_ID + SELECT_EQUAL;
        String[] selectArgs = new String[]{taskId};
        SQLiteDatabase db = DatabaseUtils.getDatabase();
        return db.delete(DatabaseConstants.Magic3dTextureSplitFileTable.TABLE_NAME, selection, selectArgs);
    }

    /**
     * According to the taskId, a list of unuploaded fragmented files is obtained
     *
     * @param taskId Task ID
     * @return split file list
     */
    public static List<SplitInfoDb> getUnUploadFiles(String taskId) {
        List<SplitInfoDb> lst = new ArrayList<SplitInfoDb>();
        if (!SplitInfoDbUtils.isValid(taskId)) {
            return lst;
        }
        // For taskId "t1" the clause becomes taskId=? and status=0 with argument t1, so only
        // blocks not yet uploaded are returned. No order is requested, so rows come in SQLite's
        // own order.
        String selection = DatabaseConstants.Magic3dTextureSplitFileTable.COLUMN_TASK_ID + SELECT_EQUAL + " and "
            + DatabaseConstants.Magic3dTextureSplitFileTable.COLUMN_STATUS + "=0";
        String[] selectArgs = new String[]{taskId};
        Cursor cur = null;
        try {
            cur = DatabaseUtils.getDatabase()
                .query(DatabaseConstants.Magic3dTextureSplitFileTable.TABLE_NAME, null, selection, selectArgs, null,
                    null, null);
            while (cur != null && cur.moveToNext()) {
                SplitInfoDb job = parseFromCursor(cur);
                lst.add(job);
            }
        } finally {
            // 关闭游标
            DatabaseUtils.closeCursor(cur);
        }
        return lst;
    }

    /**
     * Status and block number are always written. Text fields are written only when non-null, so
     * an update leaves a null field's column unchanged and an insert leaves it NULL.
     */
    private static ContentValues getValues(SplitInfoDb spi) {
        ContentValues values = new ContentValues();
        try {
            values.put(DatabaseConstants.Magic3dTextureSplitFileTable.COLUMN_STATUS, spi.getStatus());
            values.put(DatabaseConstants.Magic3dTextureSplitFileTable.COLUMN_BLOCK_NO, spi.getBlockNo());
            if (spi.getSplitPath() != null) {
                values.put(DatabaseConstants.Magic3dTextureSplitFileTable.COLUMN_BLOCK_PATH, spi.getSplitPath());
            }
            if (spi.getUri() != null) {
                values.put(DatabaseConstants.Magic3dTextureSplitFileTable.COLUMN_URI, spi.getUri());
            }
            if (spi.getTaskId() != null) {
                values.put(DatabaseConstants.Magic3dTextureSplitFileTable.COLUMN_TASK_ID, spi.getTaskId());
            }
        } catch (IllegalArgumentException e) {
            SmartLog.e(TAG, "IllegalArgumentException");
        }
        return values;
    }

    /**
     * Insert data
     *
     * @param spi Fragment file information
     * @return Operation returns a value
     */
    public static long insertSplitFile(SplitInfoDb spi) {
        // isValid also requires the block table to exist, so a database that was never opened
        // gives -1 rather than an exception.
        if (!SplitInfoDbUtils.isValid(spi)) {
            return -1;
        }
        ContentValues values = getValues(spi);
        long result = -1;
        SQLiteDatabase db = DatabaseUtils.getDatabase();
        // With CONFLICT_IGNORE a constraint conflict returns -1 instead of throwing; otherwise the
        // new row id is returned.
        result = db.insertWithOnConflict(DatabaseConstants.Magic3dTextureSplitFileTable.TABLE_NAME, null, values,
            SQLiteDatabase.CONFLICT_IGNORE);
        return result;
    }

    /**
     * Check the database table status
     *
     * @return True exists false does not exist
     */
    private static boolean isDatabaseUsable() {
        // The open-handle check comes first because isTableExist queries the handle; either
        // failure makes isValid reject the call.
        SQLiteDatabase db = DatabaseUtils.getDatabase();
        if (db == null || !db.isOpen()) {
            return false;
        }
        return DatabaseUtils.isTableExist(DatabaseConstants.Magic3dTextureSplitFileTable.TABLE_NAME);
    }

    /**
     * Check whether the data exists
     *
     * @param splitPath split file path
     * @return Data exists, does not exist
     */
    private static boolean isExisted(String splitPath) {
        if (!SplitInfoDbUtils.isValid(splitPath)) {
            return false;
        }
        // The block path acts as the row's identity for the upsert; one matching row is enough to
        // count as existing.
        String selection = DatabaseConstants.Magic3dTextureSplitFileTable.COLUMN_BLOCK_PATH + SELECT_EQUAL;
        String[] selectArgs = new String[]{splitPath};
        boolean result = false;
        Cursor cur = null;
        try {
            SQLiteDatabase db = DatabaseUtils.getDatabase();
            cur = db.query(DatabaseConstants.Magic3dTextureSplitFileTable.TABLE_NAME, null, selection, selectArgs, null,
                null, null);
            if (cur == null) {
                return false;
            }
            // 只要数据库存在数据就认为存在
            if (cur.getCount() > 0) {
                result = true;
            }
        } finally {
            // 关闭游标
            DatabaseUtils.closeCursor(cur);
        }
        return result;
    }

    /**
     * Check whether the data is valid
     *
     * @param v data
     * @param <E> object
     * @return Operation result
     */
    private static <E> boolean isValid(E v) {
        // Non-String values only need to be non-null, while a String must also be non-empty. The
        // database check runs last, so each passing call also queries sqlite_master.
        if (v == null) {
            return false;
        }
        // 判断当前字段是否为空
        if (v instanceof String) {
            if (TextUtils.isEmpty((String) v)) {
                return false;
            }
        }
        if (!isDatabaseUsable()) {
            return false;
        }
        return true;
    }

    /**
     * Reads a split file record from the cursor
     *
     * @param cur Cursor
     * @return Split file information
     */
    private static SplitInfoDb parseFromCursor(Cursor cur) {
        // Starts from SplitInfoDb's defaults, where text fields are "", so a NULL, empty or "null"
        // column keeps the empty string. A missing column makes getColumnIndexOrThrow throw
        // IllegalArgumentException, which is logged, and the partly filled object is still
        // returned.
        SplitInfoDb spi = new SplitInfoDb();
        try {
            spi.setBlockNo(
                    cur.getInt(cur.getColumnIndexOrThrow(DatabaseConstants.Magic3dTextureSplitFileTable.COLUMN_BLOCK_NO)));
            spi.setStatus(
                    cur.getInt(cur.getColumnIndexOrThrow(DatabaseConstants.Magic3dTextureSplitFileTable.COLUMN_STATUS)));
            String splitPath = cur.getString(
                    cur.getColumnIndexOrThrow(DatabaseConstants.Magic3dTextureSplitFileTable.COLUMN_BLOCK_PATH));
            if (!TextUtils.isEmpty(splitPath) && !splitPath.equals(NULL_STR)) {
                spi.setSplitPath(splitPath);
            }
            String uri = cur.getString(
                    cur.getColumnIndexOrThrow(DatabaseConstants.Magic3dTextureSplitFileTable.COLUMN_URI));
            if (!TextUtils.isEmpty(uri) && !uri.equals(NULL_STR)) {
                spi.setUri(uri);
            }

            String taskId = cur.getString(
                    cur.getColumnIndexOrThrow(DatabaseConstants.Magic3dTextureSplitFileTable.COLUMN_TASK_ID));
            if (!TextUtils.isEmpty(taskId) && !taskId.equals(NULL_STR)) {
                spi.setTaskId(taskId);
            }
        } catch (IllegalArgumentException e) {
            SmartLog.e(TAG, "IllegalArgumentException");
        }
        return spi;
    }

    /**
     * Update the Insert data
     *
     * @param spi fragment Insert data
     * @return Operation result
     */
    public static long updateSplitFile(SplitInfoDb spi) {
        // A null object returns -1 at once; the remaining checks happen inside isExisted and
        // insertSplitFile.
        if (spi == null) {
            return -1;
        }
        long result;
        // 首先判断数据是否存在，不存在则插入数据，否则更新数据
        if (!isExisted(spi.getSplitPath())) {
            result = insertSplitFile(spi);
        } else {
            ContentValues values = getValues(spi);
            String whereClauses = DatabaseConstants.Magic3dTextureSplitFileTable.COLUMN_BLOCK_PATH + SELECT_EQUAL;
            String[] whereArgs = new String[]{spi.getSplitPath()};
            SQLiteDatabase db = DatabaseUtils.getDatabase();
            // Matches rows by block path and returns the number of rows changed. Because getValues
            // also includes taskId and uri, those columns are rewritten too.
            result = db.updateWithOnConflict(DatabaseConstants.Magic3dTextureSplitFileTable.TABLE_NAME, values,
                whereClauses, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
        }
        return result;
    }
}
