/*
 * Keeps a keyword history in the search_history table, through one lazily built instance that
 * wraps a single SearchDbHelper. Each public operation first gets a database from
 * openWritableDatabase or openReadableDatabase, which rebuild the file's directory and reopen the
 * handle when the file has gone, and returns null or -1 instead of throwing when opening or the
 * SQL fails. Rows are read back newest first by their time column and mapped to TokenRecord
 * objects. Public methods are synchronized on the instance, so saves, deletes and queries run one
 * at a time.
 */
package com.briladex.play.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.WorkerThread;

import com.briladex.play.application.MXApplication;
import com.briladex.play.token.TokenRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStore {
    private static SearchHistoryStore instance;

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * building a store.
     */
    public static SearchHistoryStore getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryStore.class) {
                if (instance == null) {
                    instance = new SearchHistoryStore();
                }
            }
        }

        return instance;
    }
    private SearchDbHelper helper;
    private SearchHistoryStore() {
        helper = new SearchDbHelper(MXApplication.get());
    }

    /**
     * When the file is missing, the parent directories are created first, because SQLite cannot
     * create a file in a directory that does not exist. The handle is then closed and reopened, so
     * a connection the helper cached for a deleted file is replaced by a fresh one that recreates
     * the file and runs onCreate. Any exception gives null, which every caller checks.
     */
    private synchronized SQLiteDatabase openWritableDatabase() {
        File file = new File(SearchDbHelper.databasePath);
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
     * Same recovery as openWritableDatabase, using the readable handle.
     */
    private synchronized SQLiteDatabase openReadableDatabase() {
        File file = new File(SearchDbHelper.databasePath);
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
    public synchronized void clear() {
        SQLiteDatabase db = openWritableDatabase();
        if(db == null) {
            return;
        }
        try {
            // A null where clause deletes every row.
            db.delete("search_history",null,null);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WorkerThread
    public synchronized long save(TokenRecord record) {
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
            // replace acts as INSERT OR REPLACE: saving a stored keyword again overwrites its time
            // instead of adding a row. The result is the row ID, or -1 on failure.
            return db.replace("search_history",null,values);
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @WorkerThread
    public synchronized List<TokenRecord> getRecent() {
        // The 10 rows with the largest time values.
        return queryPage(0,10);
    }

    @WorkerThread
    public synchronized List<TokenRecord> queryPage(int from, int count) {
        // Builds SQLite's "offset, count" limit. For example, from 20 and count 10 give "20, 10",
        // which skips the 20 newest rows and returns the next 10. A count of zero or less sets no
        // limit, so every row is returned.
        String limit = count > 0?(from +", " +count):null;
        SQLiteDatabase db = openReadableDatabase();
        if(db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query("search_history", null, null, null, null, null, "time DESC", limit);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Null means the query failed, while an empty table yields an empty list.
        if(cursor == null) {
            return null;
        }
        List<TokenRecord> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(readRecord(cursor));
        }
        cursor.close();
        return list;
    }

    private TokenRecord readRecord(Cursor cursor) {
        TokenRecord record = new TokenRecord();
        record.token = cursor.getString(cursor.getColumnIndex("keyword"));
        record.expireTime = cursor.getLong(cursor.getColumnIndex("time"));
        return record;
    }

    @WorkerThread
    public synchronized int remove(String keyword) {
        String[] args = new String[]{keyword};
        SQLiteDatabase db = openWritableDatabase();
        if(db == null) {
            return -1;
        }
        try {
            // Returns the number of rows matched, at most 1 because keyword is the primary key, or
            // -1 on failure.
            return db.delete("search_history","keyword = ?",args);
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
