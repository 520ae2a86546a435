/*
 * Holds the SQLite table names, column names and CREATE statements for two tables: one row per
 * reconstruction task, and one row per file block of a task, linked to its task by the taskId
 * column.
 */
package com.huawei.hms.objreconstructsdk.db;

import android.provider.BaseColumns;

public class DatabaseConstants {

    /**
     * Task table; its key is the autoincrement id column, not the _ID name inherited from
     * BaseColumns.
     */
    public static final class Magic3dReconstructUploadFileTable implements BaseColumns {
        public static final String TABLE_NAME = "reconstruct";

        public static final String COLUMN_ID = "id";

        public static final String COLUMN_PATH = "filePath";

        public static final String COLUMN_TASKID = "taskId";

        public static final String COLUMN_TASKSTATUS= "taskstatus";

        public static final String COLUMN_BLOCKSIZE = "blocksize";

        /**
         * IF NOT EXISTS lets the statement run against a database that already holds the table
         * without raising an error.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+ COLUMN_PATH + " TEXT "
                + "," + COLUMN_TASKID + " TEXT "+ "," + COLUMN_TASKSTATUS + " INTEGER "+ "," + COLUMN_BLOCKSIZE + " INTEGER)";
    }

    public static final class Magic3dReconstructSplitFileTable implements BaseColumns {
        public static final String TABLE_NAME = "reconstruct_split_file";

        public static final String COLUMN_ID = "id";

        public static final String COLUMN_URI= "uri";

        /**
         * Same column name as the task table's COLUMN_TASKID, which the foreign key below
         * references.
         */
        public  static  final String COLUMN_TASK_ID = "taskId";

        public static final String COLUMN_STATUS = "status";

        public static final String COLUMN_BLOCK_NO = "block_no";

        public static final String COLUMN_BLOCK_PATH = "block_path";

        /**
         * Declares block rows as children of task rows by taskId, with cascading delete and update
         * from the parent.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+ COLUMN_URI + " TEXT "
                + "," + COLUMN_TASK_ID + " TEXT" + ", " + COLUMN_STATUS + " INTEGER, "
                + COLUMN_BLOCK_NO + " INTEGER, " + COLUMN_BLOCK_PATH + " TEXT, " + "FOREIGN KEY("+COLUMN_TASK_ID +") " +
                "REFERENCES " + Magic3dReconstructUploadFileTable.TABLE_NAME + "(" +Magic3dReconstructUploadFileTable.COLUMN_TASKID + ") " +
                "ON DELETE CASCADE ON UPDATE CASCADE )";

    }

}
