/*
 * Keeps string settings in a SQLite table named setting, with k as the primary key and v as the
 * value. getValue, putValue and removeValue are synchronized on the helper. Each one opens the
 * database, runs one statement or a select followed by a write, then passes cursor and database to
 * IoUtils.close in finally. Every exception is swallowed, so a failed read looks like a missing
 * key and a failed write leaves no trace.
 */
package com.briladex.play.utils.setting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.briladex.play.utils.IoUtils;

public class SettingDbHelper extends SQLiteOpenHelper {

    /**
     * Runs when the database file is first created. IF NOT EXISTS keeps a repeated run harmless.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        String tableName = "setting";
        //创建表
        String newTable = builder.append("CREATE TABLE IF NOT EXISTS ")
                .append(tableName)
                .append(" (")
                .append("k")
                .append(" TEXT PRIMARY KEY,")
                .append("v")
                .append(" TEXT")
                .append(");")
                .toString();
        db.execSQL(newTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    
    /**
     * path is the database name handed to SQLiteOpenHelper, with schema version 1 and no cursor
     * factory. onUpgrade is empty, so raising the version would leave the table unchanged.
     */
    SettingDbHelper(Context context, String path) {
        super(context, path, null, 1);
    }

    synchronized String getValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Cursor cursor = null;
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = getReadableDatabase();
            cursor = readableDatabase.rawQuery("SELECT v FROM " + "setting" + " WHERE k=?", new String[]{key});
            // k is the primary key, so at most one row matches and the loop returns on its first
            // pass.
            while (cursor.moveToNext()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            IoUtils.close(cursor);
            IoUtils.close(readableDatabase);
        }
        return null;
    }

    /**
     * update, or insert if the key is missing
     */
    synchronized void putValue(String key, String value) {
        SQLiteDatabase readableDatabase = null;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // An empty or null value deletes the key instead of storing it, so a later getValue
        // returns null rather than an empty string.
        if (TextUtils.isEmpty(value)) {
            removeValue(key);
            return;
        }
        Cursor query = null;
        try {
            readableDatabase = getReadableDatabase();
            query = readableDatabase.rawQuery("SELECT v FROM " + "setting" + " WHERE k=?", new String[]{key});
            // A matching row means updating its v; otherwise a new k and v pair is inserted.
            if (query.moveToNext()) {
                ContentValues updateContent = new ContentValues();
                updateContent.put("v", value);
                readableDatabase.update("setting", updateContent, "k=?", new String[]{key});
            } else {
                ContentValues updateContent = new ContentValues();
                updateContent.put("k", key);
                updateContent.put("v", value);
                readableDatabase.insert("setting", null, updateContent);
            }
        } catch (Exception e) {
        } finally {
            IoUtils.close(query);
            IoUtils.close(readableDatabase);
        }
    }

    synchronized void removeValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            writableDatabase.delete(("setting"), "k=?", new String[]{key});
        } catch (Exception e) {
        } finally {
            IoUtils.close(writableDatabase);
        }
    }
}
