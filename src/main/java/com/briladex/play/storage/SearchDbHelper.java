/*
 * Creates and versions the SQLite file that holds a single search_history table, which
 * SearchHistoryStore opens through this helper.
 */
package com.briladex.play.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.briladex.play.sdk.StorageUtil2;

import java.io.File;

public class SearchDbHelper extends SQLiteOpenHelper {
    public static String databasePath = "search.db";
    static {
        // Runs once at class load and joins the directory from StorageUtil2 with the bare file
        // name, so every constructor hands SQLiteOpenHelper the full path.
        databasePath = StorageUtil2.getDatabasePath() + File.separator + databasePath;
    }
    protected SearchDbHelper(Context context) {
        super(context, databasePath, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // keyword has no declared type and is the primary key, so a REPLACE on a stored keyword
        // overwrites that row instead of adding a second.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS search_history (keyword PRIMARY KEY,time LONG)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Moving to a lower version drops the table and all its rows, then rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS search_history");
        onCreate(db);
    }
}
