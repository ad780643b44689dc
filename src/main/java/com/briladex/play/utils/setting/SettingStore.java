/*
 * Static front end over one SettingDbHelper backed by setting.db. Numbers and booleans are written
 * as decimal strings and parsed back, and a key that is absent or does not parse yields the
 * default. init must run before any other call, since dbHelper stays null until then.
 */
package com.briladex.play.utils.setting;

import android.content.Context;
import android.text.TextUtils;

public class SettingStore {
    private static SettingDbHelper dbHelper;

    public static void init(Context ctx) {
        dbHelper = new SettingDbHelper(ctx, "setting.db");
    }

    public static void putString(String key, String value) {
        dbHelper.putValue(key, value);
    }

    public static String getString(String key) {
        return dbHelper.getValue(key);
    }

    public static void putInt(String key, int value) {
        putString(key, Integer.toString(value));
    }

    public static void putLong(String key, long value) {
        putString(key, Long.toString(value));
    }

    /**
     * true is stored as 1 and false as 0. Because 0 is a non-empty string, it is kept rather than
     * deleted.
     */
    public static void putBoolean(String key, boolean value) {
        putInt(key, value ? 1 : 0);
    }
    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        String v = getString(key);
        if (TextUtils.isEmpty(v)) {
            return defaultValue;
        }
        // A value that does not parse, such as abc, or 3000000000 which is past int range, falls
        // back to defaultValue.
        try {
            return Integer.parseInt(v);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        String v = getString(key);
        if (TextUtils.isEmpty(v)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(v);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static boolean getBoolean(String key) {
        // Any nonzero stored integer reads as true. A missing key reads as false through getInt's
        // default of 0.
        return getInt(key) != 0;
    }
}
