/*
 * Persists CacheData objects as serialized blobs in one SQLite table, keyed by their string key,
 * with the absolute expiry deadline in record_time. One lazily created helper backs every call.
 * save overwrites any row with the same key. load returns the first readable blob for a key
 * without looking at record_time, and deleteExpired purges rows whose deadline has passed. Each
 * operation catches its exceptions and logs or prints them instead of passing them to the caller.
 */
package com.briladex.play.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.briladex.play.application.MXApplication;
import com.briladex.play.sdk.StorageUtil2;

import java.io.File;
import java.util.zip.DataFormatException;

public class CacheDb extends SQLiteOpenHelper {
    private static CacheDb instance = null;
    public static String dbPath = "quickcache.db";

    static{
        // Runs once at class load and prefixes the bare file name with StorageUtil2's database
        // directory before any helper is built, so the helper receives an absolute path.
        dbPath = StorageUtil2.getDatabasePath() + File.separator + dbPath;
    }

    private CacheDb(Context context){
        // Schema version 3; opening a file created with a lower version runs onUpgrade.
        super(context, dbPath, null, 3);
    }

    /**
     * Builds the helper from the application context, so it holds no reference to any single
     * screen.
     */
    public static CacheDb getInstance(){
        if(instance == null){
            instance = new CacheDb(MXApplication.get().getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(getCreateTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only empties the table; the table definition created by onCreate stays as it
        // was.
        db.delete("tbl_fast_cache", null, null);
    }
    /**
     * 删除过期的缓存
     */
    public synchronized void deleteExpired(){
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            // record_time<>-1 keeps permanent rows; other rows go once their deadline is below
            // now, e.g. deadline 1005000 is deleted at now 1005001.
            db.execSQL("delete from "+"tbl_fast_cache"+" where record_time<>-1 and record_time<"+System.currentTimeMillis());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public synchronized void save(CacheData data) {
        if(instance == null){
            return;
        }

        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            byte[] value = CacheSerializer.serialize(data);
            if (data == null) throw new DataFormatException("CacheData");
            ContentValues values = new ContentValues();
            values.put("key", data.getKey());
            values.put("value", value);
            // getExpiration() is already an absolute time (or -1 for permanent)
            values.put("record_time", data.getExpiration());
            // replace acts as insert-or-update on the primary key, so saving the same key twice
            // leaves one row holding the newest blob and deadline.
            db.replace("tbl_fast_cache", null, values);
        } catch (Exception e) {
            Log.e("CacheDb", e.getMessage());
        }
    }
    public synchronized CacheData load(String key) {
        if(instance == null){
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            // The key is bound as a parameter. Because key is the primary key, at most one row
            // matches, and the loop returns on the first non-null blob.
            cursor = db.rawQuery("select * from tbl_fast_cache where key=?", new String[]{key});
            if(cursor != null && cursor.getCount()!=0){
                while(cursor.moveToNext()){
                    int c_index_value = cursor.getColumnIndex("value");
                    byte[] keyBytes = cursor.getBlob(c_index_value);
                    if(keyBytes != null) {
                        // CacheSerializer reports unreadable bytes as null, so a corrupt row comes
                        // back as null without an exception.
                        return CacheSerializer.deserialize(keyBytes);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("CacheDb", e.getMessage());
        }finally {
            // Runs on every path, including the early return from inside the loop, so the cursor
            // is closed each time.
            if(cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return null;
    }
    public static String getCreateTableSql(){
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append("tbl_fast_cache");
        sql.append(" (");
        // SQLite gives the declared type long numeric affinity, so the millisecond deadline is
        // stored as an integer and compared numerically by deleteExpired.
        sql.append("key text primary key, value blob, record_time long");
        sql.append(")");
        return sql.toString();
    }

}
