/*
 * Reads and writes rows of the task table through the shared DatabaseUtils connection, mapping
 * them to and from TaskInfoDb objects. Most entry points pass their argument through isValid,
 * which requires non-null, non-empty input plus an open connection whose task table exists, and
 * return -1 or null when it fails. update looks the task id up and either inserts a new row or
 * rewrites the matching rows, so it serves both a first save and later changes.
 */
package com.huawei.hms.objreconstructsdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class TaskInfoDbUtils {
    private static final String TAG = TaskInfoDbUtils.class.getSimpleName();
    private static final String SELECT_EQUAL = "=?";
    /**
     * A stored string equal to this text is treated as absent when reading, like an empty one.
     */
    private static final String NULL_STR = "null";

    /**
     * Private constructor: the class offers only static methods.
     */
    private TaskInfoDbUtils(){
    }

    /**
     * deleteByTaskId
     *
     * @param taskId  the taskId
     * @return long the number of rows affected, or -1 on failure
     */
    public static long deleteByTaskId(String taskId) {
        if (!isValid(taskId)) {
            return -1;
        }
        String selection = DatabaseConstants.Magic3dReconstructUploadFileTable.COLUMN_TASKID + SELECT_EQUAL;
        String[] selectionArgs = {taskId};
        try {
            // Removes every row with this task id, not just the first.
            return DatabaseUtils.getDatabase().delete(DatabaseConstants.Magic3dReconstructUploadFileTable.TABLE_NAME, selection, selectionArgs);
        } catch (IllegalArgumentException e) {
            SmartLog.e(TAG, "IllegalArgumentException");
            return -1;
        }
    }

    /**
     * getAllTasks
     *
     * @return list
     */
    public static List<TaskInfoDb> getAllTasks() {
        // No isValid check here, so initDatabase must have run before this is called.
        List<TaskInfoDb> infoDbList = new ArrayList<>();
        Cursor cursor = null;
        try {

            // There is no selection, so every task row is returned; rows that fail to parse are
            // left out.
            cursor = DatabaseUtils.getDatabase().query(DatabaseConstants.Magic3dReconstructUploadFileTable.TABLE_NAME, null, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                TaskInfoDb item = parseFromCursor(cursor);
                if (item != null) {
                    infoDbList.add(item);
                }
            }
        } finally {
            DatabaseUtils.closeCursor(cursor);
        }
        return infoDbList;
    }

    /**
     * getTaskInfoFromTaskId
     *
     * @param taskId  the taskId
     * @return TaskInfoDb
     */
    public static TaskInfoDb getTaskInfoFromTaskId(String taskId)
    {
        // Returns null for an empty id or an unusable database, as well as when there is no match.
        if(!isValid(taskId)) { return null; }
        String selection = DatabaseConstants.Magic3dReconstructUploadFileTable.COLUMN_TASKID + SELECT_EQUAL;
        String[] selectionArgs = {taskId};
        Cursor cursor = null;
        try {

            cursor = DatabaseUtils.getDatabase().query(DatabaseConstants.Magic3dReconstructUploadFileTable.TABLE_NAME, null, selection, selectionArgs, null, null, null);
            // Only the first matching row is read; if several rows share the id, the rest are
            // ignored.
            return (cursor != null && cursor.moveToFirst()) ? parseFromCursor(cursor) : null;
        }finally {
            DatabaseUtils.closeCursor(cursor);
        }
    }

    /**
     * getValues
     *
     * @param item  the TaskInfoDb
     * @return ContentValues
     */
    private static ContentValues getValues(TaskInfoDb item) {
        ContentValues values = null;
        try {
            values = new ContentValues();

            // Null strings are left out, so an update keeps the stored value and an insert stores
            // NULL.
            if (item.getPath() != null) {
                values.put(DatabaseConstants.Magic3dReconstructUploadFileTable.COLUMN_PATH, item.getPath());
            }
            if (item.getTaskId() != null) {
                values.put(DatabaseConstants.Magic3dReconstructUploadFileTable.COLUMN_TASKID, item.getTaskId());
            }
            // Block size and status are always written, so updating with an item whose status was
            // never set stores 0 over the existing status.
            values.put(DatabaseConstants.Magic3dReconstructUploadFileTable.COLUMN_BLOCKSIZE, item.getBlockSize());
            values.put(DatabaseConstants.Magic3dReconstructUploadFileTable.COLUMN_TASKSTATUS, item.getTaskStatus());
        } catch (IllegalArgumentException e) {
            SmartLog.e(TAG, "IllegalArgumentException");
            return null;
        }
        return values;
    }

    /**
     * insert
     *
     * @param item  the TaskInfoDb
     * @return long the row ID of the inserted row, or -1 on failure
     */
    public static long insert(TaskInfoDb item) {
        if (!isValid(item)) {
            return -1;
        }
        ContentValues values = getValues(item);
        try {
            // Returns the new row id; the id column is not in the values, so SQLite assigns the
            // autoincrement key.
            return DatabaseUtils.getDatabase().insertWithOnConflict(DatabaseConstants.Magic3dReconstructUploadFileTable.TABLE_NAME, null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (IllegalArgumentException e) {
            SmartLog.e(TAG, "insert data failed");
            return -1;
        }
    }


    /**
     * isDatabaseUsable
     *
     * @return boolean
     */
    public static boolean isDatabaseUsable() {
        // True only when the shared connection is open and the task table appears in
        // sqlite_master.
        SQLiteDatabase database = DatabaseUtils.getDatabase();
        if ((database == null) || !database.isOpen() ) {
            return false;
        }
        return DatabaseUtils.isTableExist(DatabaseConstants.Magic3dReconstructUploadFileTable.TABLE_NAME);
    }


    /**
     * isExisted
     *
     * @param taskId  the taskId
     * @return boolean
     */
    private static boolean isExisted(String taskId) {
        // Counts rows with the task id; invalid input, or a query that throws
        // IllegalArgumentException, gives false.
        if (!isValid(taskId)) {
            return false;
        }
        String selection = DatabaseConstants.Magic3dReconstructUploadFileTable.COLUMN_TASKID + SELECT_EQUAL;
        String[] selectionArgs = {taskId};
        Cursor cursor = null;
        try {
            cursor = DatabaseUtils.getDatabase().query(DatabaseConstants.Magic3dReconstructUploadFileTable.TABLE_NAME, null, selection, selectionArgs, null, null, null);
            if (cursor != null) {
                return (cursor.getCount() > 0);
            }
        } catch (IllegalArgumentException e) {
            SmartLog.e(TAG, "Get isExisted failed");
        } finally {
            DatabaseUtils.closeCursor(cursor);
        }
        return false;
    }

    /**
     * isValid
     *
     * @param params  the param
     * @return boolean
     */
    private static boolean isValid(Object params) {
        // Strings must be non-empty and other objects non-null; an unusable database is logged
        // before returning false.
        if (null == params) {
            return false;
        }
        if ((params instanceof String) && TextUtils.isEmpty((String) params)) {
            return false;
        }
        if (!isDatabaseUsable()) {
            SmartLog.e(TAG, "DataBase is unavailable!");
            return false;
        }
        return true;
    }

    /**
     * parseFromCursor
     *
     * @param cursor the cursor
     * @return TaskInfoDb
     */
    private static TaskInfoDb parseFromCursor(Cursor cursor) {
        // Returns null when a column is missing, because getColumnIndexOrThrow throws
        // IllegalArgumentException; empty or "null" strings stay unset.
        try {
            TaskInfoDb result = new TaskInfoDb();

            String value = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.Magic3dReconstructUploadFileTable.COLUMN_PATH));
            String value2 = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.Magic3dReconstructUploadFileTable.COLUMN_TASKID));
            if(!TextUtils.isEmpty(value) && !value.equals(NULL_STR)) {
                result.setPath(value);
            }
            if(!TextUtils.isEmpty(value2) && !value2.equals(NULL_STR)) {
                result.setTaskId(value2);
            }
            // Block size is read with getInt and then widened to long.
            int blockSize = cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.Magic3dReconstructUploadFileTable.COLUMN_BLOCKSIZE));
            result.setBlockSize(blockSize);
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.Magic3dReconstructUploadFileTable.COLUMN_TASKSTATUS));
            result.setTaskStatus(status);

            return result;
        } catch (IllegalArgumentException e) {
            SmartLog.e(TAG, "IllegalArgumentException");
        }
        return null;
    }

    /**
     * update
     *
     * @param item  the TaskInfoDb
     * @return long the number of rows affected, the row ID when the task is newly inserted, or -1 on failure
     */
    public static long update(TaskInfoDb item) {
        if (!isValid(item)) {
            return -1;
        }
        // A task not yet stored is inserted, so the result is then a row id rather than a row
        // count.
        if (!isExisted(item.getTaskId())) {
            return insert(item);
        }
        ContentValues values;
        try {
            values = getValues(item);
            String selection = DatabaseConstants.Magic3dReconstructUploadFileTable.COLUMN_TASKID + SELECT_EQUAL;
            String[] selectionArgs = {item.getTaskId()};
            // Matches on task id alone, so every row sharing that id receives the same values.
            return DatabaseUtils.getDatabase().updateWithOnConflict(DatabaseConstants.Magic3dReconstructUploadFileTable.TABLE_NAME, values, selection, selectionArgs, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (IllegalArgumentException e) {
            SmartLog.e(TAG, "Update data failed");
        }
        // Reached only after an IllegalArgumentException during the update.
        return -1;
    }
}
