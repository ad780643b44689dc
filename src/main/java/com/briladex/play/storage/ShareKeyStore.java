/*
 * Records share entries in the share_key table through one lazily created instance holding a
 * ShareDbHelper. Each public call opens the database through a routine that recreates a deleted
 * file and reopens the handle. Writes use INSERT OR REPLACE keyed on the token, and reads return
 * pages ordered newest first by time as TokenInfo objects. Failures come back as null or -1 rather
 * than as exceptions, and the synchronized public methods never overlap on one instance.
 */
package com.briladex.play.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.WorkerThread;

import com.briladex.play.application.MXApplication;
import com.briladex.play.token.TokenInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareKeyStore {
    private static ShareKeyStore instance;

    /**
     * Checking again under the class lock ensures that threads racing past the first check still
     * share one store.
     */
    public static ShareKeyStore getInstance() {
        if (instance == null) {
            synchronized (ShareKeyStore.class) {
                if (instance == null) {
                    instance = new ShareKeyStore();
                }
            }
        }

        return instance;
    }
    private ShareDbHelper helper;
    private ShareKeyStore() {
        helper = new ShareDbHelper(MXApplication.get());
    }

    /**
     * If the file is absent, its directory is made, and the cached handle is closed and fetched
     * again so the helper opens a new file and builds the table. Any exception yields null.
     */
    private synchronized SQLiteDatabase openWritableDatabase() {
        File file = new File(ShareDbHelper.databasePath);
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
            return helper.getWritableDatabase();
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Same recovery as openWritableDatabase, for the readable handle.
     */
    private synchronized SQLiteDatabase openReadableDatabase() {
        File file = new File(ShareDbHelper.databasePath);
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
            return helper.getReadableDatabase();
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    @WorkerThread
    public synchronized long save(TokenInfo record) {
        if(record == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("keyword",record.token);
        values.put("time",record.expireTime);

        SQLiteDatabase db = openWritableDatabase();
        if(db == null) {
            return -1;
        }
        try {
            // Saving a token already stored replaces its row, so each token appears once, holding
            // its latest time. Returns the row ID or -1.
            return db.replace("share_key",null,values);
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @WorkerThread
    public synchronized List<TokenInfo> getRecent() {
        // Returns up to 30 entries, newest time first.
        return queryPage(0,30);
    }

    @WorkerThread
    public synchronized List<TokenInfo> queryPage(int from, int count) {
        // A count of 30 from 0 gives "0, 30", the first 30 rows. A count of zero or less drops the
        // limit entirely.
        String limit = count > 0?(from +", " +count):null;
        SQLiteDatabase db = openReadableDatabase();
        if(db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("share_key", null, null, null, null, null, "time DESC", limit);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Null if the query failed. No rows gives an empty list.
        if(cursor == null) {
            return null;
        }
        List<TokenInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(readRecord(cursor));
        }
        cursor.close();
        return list;
    }

    private TokenInfo readRecord(Cursor cursor) {
        TokenInfo record = new TokenInfo();
        // Column indices are looked up by name on every row.
        record.token = cursor.getString(cursor.getColumnIndex("keyword"));
        record.expireTime = cursor.getLong(cursor.getColumnIndex("time"));
        return record;
    }
}
