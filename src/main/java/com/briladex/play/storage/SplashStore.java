/*
 * Stores splash entries as JSON in the splash table of WelcomeDbHelper's file and returns the next
 * one on each load. save serialises a TableListModel with fastjson under an id the caller chooses,
 * and clear empties the table. loadSplash uses an index kept in AppSettings to pick one row and
 * parses it back. Database access goes through open routines that recreate a missing file, and
 * errors come back as -1 or null rather than exceptions.
 */
package com.briladex.play.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.model.TableListModel;
import com.briladex.play.token.CodeLabel;

import java.io.File;

public class SplashStore {
    private static SplashStore instance;

    public static SplashStore getInstance() {
        if (instance == null) {
            synchronized (SplashStore.class) {
                if (instance == null) {
                    instance = new SplashStore();
                }
            }
        }

        return instance;
    }
    private WelcomeDbHelper helper;
    private SplashStore() {
        helper = new WelcomeDbHelper(MXApplication.get());
    }

    private synchronized SQLiteDatabase openWritableDatabase() {

        // The helper's database name is the full path it was constructed with.
        File file = new File(helper.getDatabaseName());
        try {

            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                if (helper.getWritableDatabase().isOpen()) {
                    helper.getWritableDatabase().close();
                    return helper.getWritableDatabase();
                }
            }
            // The cached handle is closed and reopened after a missing file, so the helper
            // recreates the file and the table. An exception gives null.
            return helper.getWritableDatabase();
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private synchronized SQLiteDatabase openReadableDatabase() {

        File file = new File(helper.getDatabaseName());
        try {

            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                if (helper.getReadableDatabase().isOpen()) {
                    helper.getReadableDatabase().close();
                    return helper.getReadableDatabase();
                }
            }
            // Same recovery as the writable path, with the readable handle.
            return helper.getReadableDatabase();
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @WorkerThread
    public synchronized long save(TableListModel model,int id) {
        CodeLabel label = new CodeLabel();
        label.setCode(id);
        label.setLabel(JSON.toJSONString(model));
        ContentValues values = new ContentValues();
        values.put("id",label.code);
        values.put("json",label.label);
        SQLiteDatabase db = openWritableDatabase();
        if(db == null) {
            return -1;
        }
        try {
            // Unlike replace, insert never overwrites. An id already present breaks the primary
            // key, so the call returns -1 and the old row stays.
            return db.insert("splash",null,values);
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @WorkerThread
    public synchronized int clear() {
        SQLiteDatabase db = openWritableDatabase();
        if(db == null) {
            return -1;
        }
        try {
            // Returns the number of rows deleted, or -1 if opening or deleting failed.
            return db.delete("splash",null,null);
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

    }

    @WorkerThread
    public synchronized TableListModel loadSplash() {
        SQLiteDatabase db = openReadableDatabase();
        if(db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // No ordering is requested, so the row at each position follows whatever order SQLite
            // returns.
            cursor = db.query("splash", null, null, null, null, null, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
        if(cursor == null) {
            return null;
        }
        // rotate through the stored splash entries, one per call
        int index = AppSettings.getInstance().getSplashIndex();
        // Wraps to the first row once the saved index passes the end. With 3 rows, a saved index
        // of 2 shows row 2 and stores 3. The next call sees that 3 >= 3, shows row 0 and stores 1.
        if(index >= cursor.getCount()) {
            index = 0;
        }
        // The next index is stored before the row is read, so it advances even if this entry turns
        // out empty.
        AppSettings.getInstance().setSplashIndex(index + 1);
        CodeLabel label = new CodeLabel();
        // On an empty table the move fails and nothing is read from the cursor.
        if(cursor.moveToPosition(index)) {
            label.code = cursor.getInt(cursor.getColumnIndex("id"));
            label.label = cursor.getString(cursor.getColumnIndex("json"));
        }
        cursor.close();
        // Only a non-empty JSON string is parsed back into a model. Otherwise the method returns
        // null.
        if(!TextUtils.isEmpty(label.label)) {
            return JSON.parseObject(label.label,TableListModel.class);
        }
        return null;
    }
}
