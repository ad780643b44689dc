/*
 * Stores statistics payloads in the local stat table and lets callers page through, mark and
 * remove them. A lazily created singleton owns one StatDbHelper, and every public method is
 * synchronized on that instance. Each method opens the database through openWritableDb or
 * openReadableDb, which return null on failure. New rows start at status 0, which countPending and
 * queryPending treat as pending; ids read with queryPending are passed back as strings to
 * updateStatus or deleteByIds. Failures show up as -1, 0 or null returns rather than exceptions.
 */
package com.briladex.play.stat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.briladex.play.application.MXApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatDbManager {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * manager.
     */
    private volatile static StatDbManager instance;
    private StatDbHelper dbHelper;

    public static StatDbManager getInstance() {
        if (instance == null) {
            synchronized (StatDbManager.class) {
                if (instance == null) {
                    instance = new StatDbManager();
                }
            }
        }
        return instance;
    }

    private StatDbManager() {
        dbHelper = new StatDbHelper(MXApplication.get());
    }

    /**
     * When the file is missing, its parent folders are created first, because SQLite cannot create
     * a file inside a folder that does not exist. Any exception is printed and turned into null,
     * which every caller checks.
     */
    private synchronized SQLiteDatabase openWritableDb() {
        File f = new File(StatDbHelper.DB_PATH);
        try {
            if (!f.exists()) {
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
                if (dbHelper.getWritableDatabase().isOpen()) {
                    dbHelper.getWritableDatabase().close();
                    return dbHelper.getWritableDatabase();
                }
            }
            return dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as openWritableDb, through getReadableDatabase, with the same null-on-failure
     * rule.
     */
    private synchronized SQLiteDatabase openReadableDb() {
        File f = new File(StatDbHelper.DB_PATH);
        try {
            if (!f.exists()) {
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
                if (dbHelper.getReadableDatabase().isOpen()) {
                    dbHelper.getReadableDatabase().close();
                    return dbHelper.getReadableDatabase();
                }
            }
            return dbHelper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * must run in worker thread
     */
    @WorkerThread
    public synchronized long insertData(String data) {
        // A null or empty payload is rejected with -1, the value SQLiteDatabase.insert itself
        // returns on failure, so callers test a single value.
        if (TextUtils.isEmpty(data)) {
            return -1;
        }

        ContentValues cv = new ContentValues();
        // Every new row starts at status 0, the pending marker that the query methods filter on.
        cv.put("status", 0);
        cv.put("data", data);
        SQLiteDatabase db = openWritableDb();
        if (db == null) {
            return -1;
        }

        try {
            return db.insert("stat", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * must run in worker thread
     */
    @WorkerThread
    public synchronized int updateStatus(List<String> idList, int status) {
        // An empty list returns 0 before the database is touched, while an open failure returns
        // -1, so the two cases can be told apart.
        if (idList == null || idList.isEmpty()) {
            return 0;
        }

        ContentValues cv = new ContentValues();
        cv.put("status", status);

        int updated = 0;
        SQLiteDatabase db = openWritableDb();
        if (db == null) {
            return -1;
        }

        try {
            // All updates share one transaction. A failing single update is printed and skipped,
            // so the rest still commit. For example, ids 3, 4 and 99 with only 3 and 4 present
            // return 2.
            db.beginTransaction();
            for (String tmpId: idList) {
                String[] args = new String[] {tmpId};
                try {
                    updated += db.update("stat", cv, "id = ?", args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The inTransaction checks keep commit and end from running when no transaction is
            // open on this thread.
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
            }
        } finally {
            try {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }

        return updated;
    }

    /**
     * must run in worker thread
     */
    @WorkerThread
    public synchronized int countPending() {
        int count = 0;
        // COUNT(*) over the status 0 rows yields one row with one column, read at index 0.
        String[] cols = new String[] {"COUNT(*)"};
        SQLiteDatabase db = openReadableDb();
        if (db == null) {
            return -1;
        }
        try {
            Cursor cursor = db.query("stat", cols,
                    "status = 0", null, null, null, null);
            if (cursor == null) {
                return count;
            }

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A query error reports 0, while an open failure reports -1.
            return 0;
        }

        return count;
    }

    /**
     * must run in worker thread
     */
    @WorkerThread
    public synchronized int deleteByIds(List<String> idList) {
        // Same return rules as updateStatus: 0 for an empty list, -1 when the database cannot be
        // opened, otherwise the number of rows deleted in one transaction.
        if (idList == null || idList.isEmpty()) {
            return 0;
        }

        int deleted = 0;
        SQLiteDatabase db = openWritableDb();
        if (db == null) {
            return -1;
        }

        try {
            db.beginTransaction();
            for (String tmpId: idList) {
                String[] args = new String[]{tmpId};
                try {
                    deleted += db.delete("stat", "id = ?", args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db.inTransaction()) {
                db.setTransactionSuccessful();
            }
        } finally {
            try {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }

        return deleted;
    }

    /**
     * must run in worker thread
     */
    @WorkerThread
    public synchronized List<StatDbModel> queryPending(int offset, int limit) {
        // Ascending id order returns the oldest pending rows first.
        String orderBy = "id ASC";
        String limitStr = null;
        // A limit of 0 or less adds no LIMIT clause, so every pending row is returned and offset
        // is ignored. Offset 20 with limit 10 gives "20, 10", which selects rows 21 to 30 in id
        // order.
        if (limit > 0) {
            limitStr = offset + ", " + limit;
        }

        SQLiteDatabase db = openReadableDb();
        if (db == null) {
            // null means the database could not be opened or read; an empty list means there are
            // no pending rows.
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = db.query("stat", null,
                    "status = 0", null, null, null,
                    orderBy, limitStr);
            if (cursor == null) {
                return null;
            }

            List<StatDbModel> dataList = new ArrayList<>();
            while (cursor.moveToNext()) {
                StatDbModel tmpModel = new StatDbModel();
                tmpModel.id = cursor.getInt(cursor.getColumnIndex("id"));
                tmpModel.status = cursor.getInt(cursor.getColumnIndex("status"));
                tmpModel.data = cursor.getString(cursor.getColumnIndex("data"));
                dataList.add(tmpModel);
            }
            cursor.close();
            return dataList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
