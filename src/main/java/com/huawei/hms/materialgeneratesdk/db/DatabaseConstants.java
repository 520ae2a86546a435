/*
 * Holds the schema of a two-table SQLite database as string constants. The "texture" table holds
 * one row per upload task, and "texture_split_file" holds one row per block of a task, tied to it
 * through the taskId column. DatabaseHelper runs both create statements, and the utility classes
 * build their selections and ContentValues from these same column names. Renaming a constant
 * therefore changes the schema and every query together.
 */
package com.huawei.hms.materialgeneratesdk.db;

import android.provider.BaseColumns;

/**
 * Database table in constant class
 */
public class DatabaseConstants {
    /**
     * Each row describes one block of a task's file: its path, block number, uri and upload
     * status, where 0 means not yet uploaded. The block path serves as the lookup key in
     * SplitInfoDbUtils.updateSplitFile. The create statement names the task table by the literal
     * "texture" rather than Magic3dTextureUploadFileTable.TABLE_NAME, so the two strings must be
     * renamed together.
     */
    public static final class Magic3dTextureSplitFileTable implements BaseColumns {
        /**
         * Table name
         */
        public static final String TABLE_NAME = "texture_split_file";
        /**
         *  The taskId of uploaded files for these chunks
         */
        public static final String COLUMN_TASK_ID = "taskId";
        /**
         * Id
         */
        public static final String COLUMN_ID = "id";
        /**
         * The split path
         */
        public static final String COLUMN_BLOCK_PATH = "block_path";
        /**
         * Uri
         */
        public static final String COLUMN_URI = "uri";
        /**
         * Block number
         */
        public static final String COLUMN_BLOCK_NO = "block_no";
        /**
         * Upload status of shards, 0: unuploaded
         */
        public static final String COLUMN_STATUS = "status";
        /**
         *  Create table
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + Magic3dTextureSplitFileTable.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Magic3dTextureSplitFileTable.COLUMN_URI + " TEXT ,"
                + Magic3dTextureSplitFileTable.COLUMN_TASK_ID + " TEXT, "
                + Magic3dTextureSplitFileTable.COLUMN_STATUS + " INTEGER, "
                + Magic3dTextureSplitFileTable.COLUMN_BLOCK_NO + " INTEGER, "
                + Magic3dTextureSplitFileTable.COLUMN_BLOCK_PATH + " TEXT, "
                + "FOREIGN KEY(" + COLUMN_TASK_ID + ") REFERENCES texture(" + Magic3dTextureUploadFileTable.COLUMN_TASKID + ") "
                + "ON DELETE CASCADE ON UPDATE CASCADE )";
    }

    /**
     * The main table of the db, referenced by texture_split_file through taskId
     */
    public static final class Magic3dTextureUploadFileTable implements BaseColumns {
        /**
         * Table name
         */
        public static final String TABLE_NAME = "texture";
        /**
         * ID
         */
        public static final String COLUMN_ID = "id";
        /**
         * File path
         */
        public static final String COLUMN_PATH = "filePath";
        /**
         * Task ID
         */
        public static final String COLUMN_TASKID = "taskId";
        /**
         * Task status
         */
        public static final String COLUMN_TASKSTATUS = "taskstatus";
        /**
         *  Blocksize
         */
        public static final String COLUMN_BLOCKSIZE = "blocksize";

        /**
         *  Create table
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_PATH + " TEXT ,"
                + COLUMN_TASKID + " TEXT ,"
                + COLUMN_TASKSTATUS + " INTEGER ,"
                + COLUMN_BLOCKSIZE + " INTEGER"
                + ")";
    }

}
