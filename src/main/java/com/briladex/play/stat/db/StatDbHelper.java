/*
 * Defines the SQLite schema for queued statistics: one stat table with an auto-increment id, an
 * integer status and a text data payload, kept at a fixed file path. StatDbManager creates one
 * helper and reaches the database through it.
 */
package com.briladex.play.stat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.briladex.play.sdk.StorageUtil2;

import java.io.File;

public class StatDbHelper extends SQLiteOpenHelper {

    /**
     * Static final, so the path is built once, when the class loads.
     */
    public static final String DB_PATH = StorageUtil2.getDatabasePath() +
            File.separator + "stat.db";

    protected StatDbHelper(Context context) {
        super(context, DB_PATH, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS stat (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "status INTEGER," +
                "data TEXT" +
                ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS stat";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS stat (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "status INTEGER," +
                "data TEXT" +
                ")";
        db.execSQL(sql);
    }
}
