/*
 * Lazily created singleton over one private SharedPreferences file, with a typed getter and setter
 * per key. getInstance builds it on the first call from ApplicationHolder's application. Setters
 * use apply, so they return at once and write to disk in the background, while reads made right
 * after already see the new value.
 */
package com.briladex.play.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-install switches for the skill detail page, kept in SharedPreferences: whether ordering
 * is restricted (0 no) or enabled (1 yes), and how often the service entry was viewed today.
 */
public class AppPreferences {

    private static AppPreferences instance;
    private final SharedPreferences preferences;

    /**
     * synchronized so two threads arriving first at the same time cannot build two instances.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(ApplicationHolder.getApplication());
        }
        return instance;
    }

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public int getOrderRestriction() {
        return preferences.getInt("orderRestriction", 0);
    }

    public void setOrderRestriction(int restriction) {
        preferences.edit().putInt("orderRestriction", restriction).apply();
    }

    public int getOrderEnabled() {
        // Defaults to 1, so ordering counts as enabled until something stores otherwise, while the
        // restriction defaults to 0.
        return preferences.getInt("orderEnabled", 1);
    }

    public void setOrderEnabled(int enabled) {
        preferences.edit().putInt("orderEnabled", enabled).apply();
    }

    /**
     * Stored beside the view count as a long time value. Nothing here resets the count when the
     * day changes, so callers must compare this time and zero the count themselves.
     */
    public long getServiceViewTime() {
        return preferences.getLong("serviceViewTime", 0L);
    }

    public void setServiceViewTime(long time) {
        preferences.edit().putLong("serviceViewTime", time).apply();
    }

    public int getServiceViewCount() {
        return preferences.getInt("serviceViewCount", 0);
    }

    public void setServiceViewCount(int count) {
        preferences.edit().putInt("serviceViewCount", count).apply();
    }
}
