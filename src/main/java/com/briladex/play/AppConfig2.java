/*
 * Holds one lazily built configuration and turns loose stat maps into StatReporter custom events.
 * getInstance creates the single instance with a double-checked lock. getConfig is synchronized,
 * so the Config, with its download path taken from StorageUtil2 on the first call, is built once
 * and then reused. reportStat works on a copy of the map: it pulls out the keys that match
 * reportCustom's parameters and leaves the remaining entries for the ext JSON.
 */
package com.briladex.play;

import android.content.Context;

import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.stat.StatReporter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide configuration read by the daemon helpers (where their lock files live) and the
 * sink for stat maps that StatReportReceiver collects from the app's other processes.
 */
public class AppConfig2 {

    private static AppConfig2 instance;

    private Config config;

    public static class Config {
        /**
         * Directory for downloads and the daemon lock files, without a trailing separator.
         */
        public String downloadPath;
    }

    public static AppConfig2 getInstance() {
        if (instance == null) {
            synchronized (AppConfig2.class) {
                if (instance == null) {
                    instance = new AppConfig2();
                }
            }
        }
        return instance;
    }

    public synchronized Config getConfig() {
        if (config == null) {
            Config c = new Config();
            c.downloadPath = StorageUtil2.getDownloadDir();
            config = c;
        }
        return config;
    }

    /**
     * Reports one stat map as a custom event: the keys named after StatReporter.reportCustom's
     * parameters ("extsource", "pageCode", "posCode", "itemCode", "reffer", "time") fill those,
     * every other entry goes into the event's ext. A null map is dropped.
     */
    public void reportStat(Context context, HashMap map) {
        if (map == null) {
            return;
        }
        // Copies the map so that removing the named keys leaves the caller's map untouched;
        // whatever remains after the removals becomes the ext.
        HashMap<Object, Object> rest = new HashMap<>(map);
        String extsource = stringValue(rest.remove("extsource"));
        String pageCode = stringValue(rest.remove("pageCode"));
        String posCode = stringValue(rest.remove("posCode"));
        String itemCode = stringValue(rest.remove("itemCode"));
        String reffer = stringValue(rest.remove("reffer"));
        Object time = rest.remove("time");
        // A missing or non-numeric time reports 0. For example, an Integer 1500 becomes 1500L,
        // while the String "1500" becomes 0.
        long millis = time instanceof Number ? ((Number) time).longValue() : 0L;
        // ext stays null when every entry was a named key, so an empty JSON object is never sent.
        JSONObject ext = null;
        if (!rest.isEmpty()) {
            ext = new JSONObject();
            for (Map.Entry<Object, Object> entry : rest.entrySet()) {
                try {
                    // Each key is turned into a string. An entry that JSONObject rejects, such as
                    // a NaN double, is skipped, and the other entries are still reported.
                    ext.put(String.valueOf(entry.getKey()), entry.getValue());
                } catch (Exception ignore) {
                }
            }
        }
        StatReporter.getInstance().reportCustom(extsource, pageCode, posCode, itemCode, reffer, millis, ext);
    }

    private static String stringValue(Object value) {
        // Maps a missing value to an empty string and any other value to its String.valueOf text;
        // for example, 12L becomes "12".
        return value == null ? "" : String.valueOf(value);
    }
}
