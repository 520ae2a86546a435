/*
 * Opens or creates texture.db through SQLiteOpenHelper at schema version 1, and builds both tables
 * when the file is first created.
 */
package com.huawei.hms.materialgeneratesdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database helper
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "texture.db";

    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The task table is created before the block table, because the block table's foreign key
        // names texture(taskId).
        db.execSQL(DatabaseConstants.Magic3dTextureUploadFileTable.SQL_CREATE_TABLE);
        db.execSQL(DatabaseConstants.Magic3dTextureSplitFileTable.SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

}
