/*
 * Thin entry point over CacheDb. init purges expired rows and opens a private preferences file
 * named CACHE. put forwards non-null entries to the database, and get forwards non-blank keys and
 * returns what the database loads. Expired rows are removed only when init runs.
 */
package com.briladex.play.cache.db;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheFacade {
    private static CacheFacade instance;
    private static SharedPreferences preferences;

    private CacheFacade() {
    }

    public static void init(Context context) {
        try {
            // Any failure in the purge, including creating the helper, is swallowed so init still
            // sets up the preferences.
            CacheDb.getInstance().deleteExpired();
        } catch (Exception e) {
        }
        preferences = context.getSharedPreferences("CACHE", Context.MODE_PRIVATE);
    }

    public static CacheFacade getInstance(){
        if(instance == null){
            synchronized (CacheFacade.class){
                if(instance == null){
                    instance = new CacheFacade();
                }
            }
        }
        return instance;
    }
    public void put(CacheData cacheData) {
        if (cacheData == null) {
            return;
        }
        CacheDb.getInstance().save(cacheData);
    }

    public CacheData get(String key) {
        // Null, empty or whitespace-only keys return null without touching the database.
        if (key == null || key.trim().equalsIgnoreCase("")) {
            return null;
        }
        CacheData cacheData = CacheDb.getInstance().load(key);
        if (cacheData == null) {
            return null;
        }
        return cacheData;
    }
}
