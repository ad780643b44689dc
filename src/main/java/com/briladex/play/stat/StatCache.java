/*
 * In-memory map of statistics entries keyed by string, held by a lazily created singleton. Entries
 * with status 0 count as pending. StatReporter reads them through getEntries, writes their
 * payloads to the database and then removes them with removeEntry. Both methods synchronize on the
 * instance.
 */
package com.briladex.play.stat;

import android.support.annotation.WorkerThread;
import android.support.v4.util.ArrayMap;

import com.briladex.play.stat.db.StatDbManager;
import com.briladex.play.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存中的统计缓存
 */
public class StatCache {
    private static StatCache instance;
    private Map<String, StatEntry> cache;
    private long lastTimestamp = -1;

    private StatCache() {
        this.cache = new ArrayMap<>();
    }

    public static StatCache getInstance() {
        if (instance == null) {
            synchronized (StatDbManager.class) {
                if (instance == null) {
                    instance = new StatCache();
                }
            }
        }
        return instance;
    }

    public synchronized int removeEntry(String key) {
        if (StringUtils.isEmpty(key)) {
            // Returns 1 when a key was removed, and 0 for an empty key or one not in the cache.
            return 0;
        }
        if (cache != null && !cache.isEmpty()) {
            if (cache.containsKey(key)) {
                cache.remove(key);
                return 1;
            }
        }
        return 0;
    }

    /**
     * 返回全部缓存，或仅返回状态为 0 的条目
     */
    @WorkerThread
    public synchronized Map<String, StatEntry> getEntries(boolean includePersisted) {
        // Returns the cache map itself, not a copy, when everything is requested or there is
        // nothing to filter. Otherwise it returns a new map of only the status-0 entries, so
        // callers may remove from the cache while iterating the result.
        if (cache == null || cache.isEmpty() || includePersisted) {
            return cache;
        }

        Map<String, StatEntry> pending = new HashMap<>();

        for (String key : cache.keySet()) {
            if (cache.get(key).getStatus() == 0) {
                pending.put(key, cache.get(key));
            }
        }
        return pending;
    }
}
