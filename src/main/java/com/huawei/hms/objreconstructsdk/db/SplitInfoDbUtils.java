/*
 * Reads and writes rows of the file-block table through the shared connection from DatabaseUtils,
 * mapping them to and from SplitInfoDb objects. Public entry points first pass their argument
 * through isValid, which rejects null or empty input and also requires the connection to be open
 * and the table to exist. Rejected calls return -1 or an empty list instead of touching the
 * database. getValues and parseFromCursor convert between objects and rows, and updateSplitFile
 * picks insert or update by looking up the task id and block number.
 */
package com.huawei.hms.objreconstructsdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class SplitInfoDbUtils {

    private static final String TAG = SplitInfoDbUtils.class.getSimpleName();
    private static final String SELECT_EQUAL = "=?";
    /**
     * A stored string equal to this text is read back as an absent value, the same as an empty
     * one.
     */
    private static final String NULL_STR = "null";



    /**
     * Returns the number of deleted block rows for the task, or -1 when the id is null or empty or
     * the table is not usable.
     */
    public static int deleteByTaskId(String taskId) {
        if (!isValid(taskId)) {
            return -1;
        }
        String selection = DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_TASK_ID + SELECT_EQUAL;
        String[] selectionArgs = {taskId};
        return DatabaseUtils.getDatabase().delete(DatabaseConstants.Magic3dReconstructSplitFileTable.TABLE_NAME, selection, selectionArgs);
    }

    public static List<SplitInfoDb> getUnUploadFiles(String taskId)
    {
        List<SplitInfoDb> infoDbList = new ArrayList<>();
        // Invalid input gives an empty list, never null.
        if(!isValid(taskId)) return infoDbList;

        // The 0 status is written into the SQL text, while the task id is bound as an argument.
        String selection = DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_TASK_ID + SELECT_EQUAL
                + " and " +DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_STATUS + "=0";
        String[] selectionArgs = {taskId};
        Cursor cursor = null;
        try {
            cursor = DatabaseUtils.getDatabase().query(DatabaseConstants.Magic3dReconstructSplitFileTable.TABLE_NAME, null, selection, selectionArgs, null, null, null);
            while(cursor != null && cursor.moveToNext()) {
                SplitInfoDb item = parseFromCursor(cursor);
                // Rows that fail to parse are skipped rather than ending the loop.
                if(item != null) {
                    infoDbList.add(item);
                }
            }
        }finally {
            DatabaseUtils.closeCursor(cursor);
        }
        return  infoDbList;

    }


    /**
     * Status and block number are always written, but each string field only when it is non-null,
     * so an update leaves that column as it was and an insert stores NULL. The item must be
     * non-null; callers check this first.
     */
    private static ContentValues getValues(SplitInfoDb item) {
        ContentValues values = null;
        try {
            values = new ContentValues();
            values.put(DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_STATUS, item.getStatus());
            values.put(DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_BLOCK_NO, item.getBlockNo());


            if (item.getSplitPath() != null) {
                values.put(DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_BLOCK_PATH, item.getSplitPath());
            }
            if (item.getUri() != null) {
                values.put(DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_URI, item.getUri());
            }

            if ( item.getTaskId() != null ) {
                values.put(DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_TASK_ID, item.getTaskId());
            }
            return values;
        } catch (IllegalArgumentException e) {
            SmartLog.e(TAG, "IllegalArgumentException");
            return null;
        }
    }

    public static long insertSplitFile(SplitInfoDb item) {
        if (!isValid(item)) {
            return -1;
        }
        ContentValues values = getValues(item);
        // Returns the new row id, or -1 when validation fails; no id value is set, so SQLite
        // assigns the autoincrement key.
        return DatabaseUtils.getDatabase().insertWithOnConflict(DatabaseConstants.Magic3dReconstructSplitFileTable.TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Usable means the shared connection is open and the block table is listed in sqlite_master.
     */
    private static boolean isDatabaseUsable() {
        SQLiteDatabase database = DatabaseUtils.getDatabase();
        if ((database == null) || !database.isOpen() ) {
            return false;
        }
        return DatabaseUtils.isTableExist(DatabaseConstants.Magic3dReconstructSplitFileTable.TABLE_NAME);
    }



    private static boolean isExisted(String taskId, int blockNo) {
        if (!isValid(taskId)) {
            return false;
        }
        String selection = DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_TASK_ID + SELECT_EQUAL
                + " and " + DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_BLOCK_NO + SELECT_EQUAL;
        // Block 3 is bound as the text "3"; the INTEGER affinity of block_no makes SQLite compare
        // it as the number 3.
        String[] selectionArgs = {taskId, String.valueOf(blockNo)};
        Cursor cursor = null;
        try {
            cursor = DatabaseUtils.getDatabase().query(DatabaseConstants.Magic3dReconstructSplitFileTable.TABLE_NAME, null, selection, selectionArgs, null, null, null);
            if (cursor != null) {
                return (cursor.getCount() > 0);
            }
        } finally {
            DatabaseUtils.closeCursor(cursor);
        }
        return false;
    }

    /**
     * Strings must be non-empty, while any other object only has to be non-null. An accepted value
     * still fails if the database is not usable.
     */
    private static boolean isValid(Object params) {
        if (params == null) {
            return false;
        }
        if ((params instanceof String) && TextUtils.isEmpty((String) params)) {
            return false;
        }
        return isDatabaseUsable();
    }


    /**
     * Returns null when a column is missing, because getColumnIndexOrThrow then throws
     * IllegalArgumentException; absent strings stay null in the result.
     */
    private static SplitInfoDb parseFromCursor(Cursor cursor) {
        try {
            SplitInfoDb result = new SplitInfoDb();
            int blockNo = cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_BLOCK_NO));
            result.setBlockNo(blockNo);
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_STATUS));
            result.setStatus(status);

            String value = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_BLOCK_PATH));
            if(!TextUtils.isEmpty(value) && !value.equals(NULL_STR)) {
                result.setSplitPath(value);
            }
             value = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_URI));
            if(!TextUtils.isEmpty(value) && !value.equals(NULL_STR)) {
                result.setUri(value);
            }

            value = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_TASK_ID));
            if(!TextUtils.isEmpty(value) && !value.equals(NULL_STR)) {
                result.setTaskId(value);
            }

            return result;
        } catch (IllegalArgumentException e) {
            SmartLog.e(TAG, "IllegalArgumentException");
        }
        return null;
    }

    /**
     * Keyed by taskId and block_no. If the task has no row for this block it inserts; otherwise
     * these values go to that block's row.
     */
    public static long updateSplitFile(SplitInfoDb item) {
        if (item == null) {
            return -1;
        }
        // isExisted also returns false for an invalid task id or an unusable database;
        // insertSplitFile then repeats those checks and returns -1.
        if (!isExisted(item.getTaskId(), item.getBlockNo())) {
            return  insertSplitFile(item);
        }
        ContentValues values = getValues(item);
        String selection = DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_TASK_ID + SELECT_EQUAL
                + " and " + DatabaseConstants.Magic3dReconstructSplitFileTable.COLUMN_BLOCK_NO + SELECT_EQUAL;
        String[] selectionArgs = {item.getTaskId(), String.valueOf(item.getBlockNo())};
        // Returns the number of rows changed; fields that are null on the item keep their stored
        // values.
        return DatabaseUtils.getDatabase().updateWithOnConflict(DatabaseConstants.Magic3dReconstructSplitFileTable.TABLE_NAME, values,
                selection, selectionArgs, SQLiteDatabase.CONFLICT_IGNORE);
    }


}
