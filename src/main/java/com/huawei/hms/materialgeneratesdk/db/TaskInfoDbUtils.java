/*
 * Reads and writes task rows of the texture table through the shared handle from DatabaseUtils.
 * Lookups by id, inserts, updates and deletes first pass isValid, which rejects null or empty
 * input and requires an open database that contains the task table. update combines isExisted with
 * either insert or an update keyed by taskId, so one call stores a task whether or not it was seen
 * before. getValues and parseFromCursor map between TaskInfoDb and the columns.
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
 * This is a tool class for database management
 */
public class TaskInfoDbUtils {
    private static final String TAG = TaskInfoDbUtils.class.getSimpleName();

    private static final String SELECT_EQUAL = "=?";

    private static final String NULL_STR = "null";

    /**
     * Not instantiable; all members are static.
     */
    private TaskInfoDbUtils() {
    }

    /**
     * Deletes the task rows with this id and returns the count. Returns -1 when the id is empty,
     * the task table is unavailable, or the delete throws IllegalArgumentException.
     */
    public static long deleteByTaskId(String taskId){
        if (!isValid(taskId)){
            return -1;
        }

        int delete = -1;
        String selection = DatabaseConstants.Magic3dTextureUploadFileTable.COLUMN_TASKID + SELECT_EQUAL;
        String[] selectArgs = new String[]{taskId};
        try {
            SQLiteDatabase db = DatabaseUtils.getDatabase();
            delete = db.delete(DatabaseConstants.Magic3dTextureUploadFileTable.TABLE_NAME, selection, selectArgs);
        } catch (IllegalArgumentException e){
            SmartLog.e(TAG,e.getMessage());
            return -1;
        }

        SmartLog.i(TAG,"Clear database");
        return delete;

    }

    /**
     * Return all data
     * @return Task list object
     */
    public static List<TaskInfoDb> getAllTasks() {

        List<TaskInfoDb> lst = new ArrayList<TaskInfoDb>();
        Cursor cur = null;
        try{
            SQLiteDatabase db = DatabaseUtils.getDatabase();
            // Passing null for columns and selection fetches every column of every task row, in
            // SQLite's own order. An empty table gives an empty list.
            cur = db.query(DatabaseConstants.Magic3dTextureUploadFileTable.TABLE_NAME, null, null, null, null, null,
                    null);

            while (cur != null && cur.moveToNext()) {
                TaskInfoDb job = parseFromCursor(cur);
                if(job!=null){
                    lst.add(job);
                }
            }
        }finally {
            // 关闭游标
            DatabaseUtils.closeCursor(cur);
        }

        return lst;
    }

    /**
     * Query tasks based on taskId
     *
     * @param taskId 任务Id
     * @return The upload object status queried in the database
     */
    public static TaskInfoDb getTaskInfoFromTaskId(String taskId) {

        if (!TaskInfoDbUtils.isValid(taskId)) {
            return null;
        }
        // Stays null when the id is invalid, the database is unavailable or no row matches. When
        // several rows share the taskId, only the first cursor row is read.
        TaskInfoDb job = null;
        String selection = DatabaseConstants.Magic3dTextureUploadFileTable.COLUMN_TASKID + SELECT_EQUAL;
        String[] selectArgs = new String[]{taskId};
       Cursor cur = null;
        try{
            SQLiteDatabase db = DatabaseUtils.getDatabase();
            cur = db.query(DatabaseConstants.Magic3dTextureUploadFileTable.TABLE_NAME, null, selection, selectArgs, null,
                    null, null);
            if(cur!=null && cur.moveToFirst()){
                job = parseFromCursor(cur);
            }
        }finally {
            // 关闭游标
            DatabaseUtils.closeCursor(cur);
        }

        return job;
    }

    /**
     * Path and taskId are added only when non-null, so an update keeps their existing columns.
     * blocksize and taskstatus are always written, so an unset TaskInfoDb writes 0 for both.
     */
    private static ContentValues getValues(TaskInfoDb job) {
        ContentValues values = new ContentValues();
        try {
            if (job.getPath() != null) {
                values.put(DatabaseConstants.Magic3dTextureUploadFileTable.COLUMN_PATH, job.getPath());
            }
            if (job.getTaskId() != null) {
                values.put(DatabaseConstants.Magic3dTextureUploadFileTable.COLUMN_TASKID, job.getTaskId());
            }
            values.put(DatabaseConstants.Magic3dTextureUploadFileTable.COLUMN_BLOCKSIZE, job.getBlockSize());
            values.put(DatabaseConstants.Magic3dTextureUploadFileTable.COLUMN_TASKSTATUS, job.getTaskStatus());
        }catch (IllegalArgumentException e){
            SmartLog.e(TAG,e.getMessage());
        }
        return values;
    }

    /**
     * Insert data
     *
     * @param job 任务对象
     * @return 返回值
     */
    public static long insert(TaskInfoDb job) {
        if (!isValid(job)) {
            return -1;
        }
        ContentValues values = getValues(job);
        long result = -1;
        try {
            SQLiteDatabase db = DatabaseUtils.getDatabase();
            // Returns the new row id, or -1 when the insert is ignored under CONFLICT_IGNORE or
            // fails. A thrown IllegalArgumentException also leaves -1.
            result = db.insertWithOnConflict(DatabaseConstants.Magic3dTextureUploadFileTable.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (IllegalArgumentException e) {
            SmartLog.e(TAG, "Insert data failed");
        }
        return result;
    }

    /**
     * 检测数据库表是否存在
     *
     * @return 是否存在
     */
    public static boolean isDatabaseUsable() {
        // The open-handle check runs before isTableExist, which queries the handle; the method is
        // public so callers can test the task table themselves.
        SQLiteDatabase db = DatabaseUtils.getDatabase();
        if (db == null || !db.isOpen()) {
            return false;
        }
        return DatabaseUtils.isTableExist(DatabaseConstants.Magic3dTextureUploadFileTable.TABLE_NAME);
    }

    /**
     * 检查数据库数据是否存在
     *
     * @return true/false
     */
    private static boolean isExisted(String taskId) {
        if (!TaskInfoDbUtils.isValid(taskId)) {
            return false;
        }
        String selection = DatabaseConstants.Magic3dTextureUploadFileTable.COLUMN_TASKID + SELECT_EQUAL;
        String[] selectArgs = new String[]{taskId};
        // True when at least one row holds this taskId. An IllegalArgumentException from the query
        // is logged and treated as not existing.
        boolean result = false;
        Cursor cur = null;
        try {
            SQLiteDatabase db = DatabaseUtils.getDatabase();
            cur = db.query(DatabaseConstants.Magic3dTextureUploadFileTable.TABLE_NAME, null, selection, selectArgs, null,
                    null, null);
            if (cur == null) {
                return false;
            }

            // 只要数据库存在数据就认为存在
            if (cur.getCount() > 0) {
                result = true;
            }
        } catch (IllegalArgumentException e) {
            SmartLog.e(TAG, "Get isExisted failed");
        } finally {
            // 关闭游标
            DatabaseUtils.closeCursor(cur);
        }
        return result;
    }

    /**
     * 检查数据是否有效
     *
     * @param v 数据
     * @param <E> 对象
     * @return 是否有效
     */
    private static <E> boolean isValid(E v) {
        // Same rule as the block table's check: non-null, non-empty for Strings, then an open
        // database with the task table. This version also logs when the database is unavailable.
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
            SmartLog.i(TAG, "DataBase is unavailable!");
            return false;
        }
        return true;
    }

    /**
     * Reads a task record from the cursor
     * @param cur Cursor
     * @return TaskInfoDb read from the cursor
     */
    private static TaskInfoDb parseFromCursor(Cursor cur) {
        // TaskInfoDb has no field defaults, so a NULL, empty or "null" text column leaves path or
        // taskId null. blocksize is read with getInt and stored in the long field. A missing
        // column is logged and the partly filled object is returned.
        TaskInfoDb job = null;
        try {
            job = new TaskInfoDb();
            String path = cur
                    .getString(cur.getColumnIndexOrThrow(DatabaseConstants.Magic3dTextureUploadFileTable.COLUMN_PATH));
            String taskId = cur
                    .getString(cur.getColumnIndexOrThrow(DatabaseConstants.Magic3dTextureUploadFileTable.COLUMN_TASKID));
            if (!TextUtils.isEmpty(path) && !path.equals(NULL_STR)) {
                job.setPath(path);
            }
            if (!TextUtils.isEmpty(taskId) && !taskId.equals(NULL_STR)) {
                job.setTaskId(taskId);
            }
            job.setBlockSize(cur.getInt(
                    cur.getColumnIndexOrThrow(DatabaseConstants.Magic3dTextureUploadFileTable.COLUMN_BLOCKSIZE)));
            job.setTaskStatus(cur.getInt(
                    cur.getColumnIndexOrThrow(DatabaseConstants.Magic3dTextureUploadFileTable.COLUMN_TASKSTATUS)));
        } catch (IllegalArgumentException e) {
            SmartLog.e(TAG, e.getMessage());
        }
        return job;
    }

    /**
     * 更新插入数据库
     *
     * @param job 任务对象
     * @return 返回结果
     */
    public static long update(TaskInfoDb job) {
        // For a TaskInfoDb, isValid checks only non-null and database state. An empty taskId then
        // makes isExisted false and routes the job to insert.
        if (!isValid(job)) {
            return -1;
        }
        long result;
        // 首先判断数据是否存在，不存在则插入数据，否则更新数据
        if (!isExisted(job.getTaskId())) {
            result = insert(job);
        } else {
            try {
                ContentValues values = getValues(job);
                String whereClauses = DatabaseConstants.Magic3dTextureUploadFileTable.COLUMN_TASKID + SELECT_EQUAL;
                String[] whereArgs = new String[]{job.getTaskId()};
                SQLiteDatabase db = DatabaseUtils.getDatabase();
                // Returns the number of rows changed. An IllegalArgumentException is logged and
                // turned into -1.
                result = db.updateWithOnConflict(DatabaseConstants.Magic3dTextureUploadFileTable.TABLE_NAME, values, whereClauses, whereArgs,
                        SQLiteDatabase.CONFLICT_IGNORE);
            } catch (IllegalArgumentException e) {
                SmartLog.e(TAG, "Update data failed");
                return -1;
            }
        }
        return result;
    }

}
