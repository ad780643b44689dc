/*
 * Creates and versions the SQLite file holding the splash table, whose rows SplashStore writes and
 * rotates through.
 */
package com.briladex.play.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.briladex.play.sdk.StorageUtil2;

import java.io.File;

public class WelcomeDbHelper extends SQLiteOpenHelper {
    public static String databasePath = "welcome.db";
    static {
        // Joins StorageUtil2's directory with the file name once at class load, so the constructor
        // receives the full path.
        databasePath = StorageUtil2.getDatabasePath() + File.separator + databasePath;
    }
    protected WelcomeDbHelper(Context context) {
        super(context, databasePath, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // id is an INTEGER PRIMARY KEY, so each id is unique and a second insert with the same id
        // fails.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS splash (id INTEGER PRIMARY KEY,json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On a downgrade every saved splash entry is dropped and the empty table is rebuilt.
        db.execSQL("DROP TABLE IF EXISTS splash");
        onCreate(db);
    }
}
