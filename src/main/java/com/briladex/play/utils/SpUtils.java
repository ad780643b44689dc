/*
 * Every accessor goes through prefs, which opens one private preferences file from the application
 * context, so any Context works and all values land in the same file. Unset strings read back as
 * the empty string, and unset ints and longs read back as 0. Writes use apply, which is
 * asynchronous on disk but visible to the next read at once. Order push counts get one key per
 * skill, formed by appending the skill id to a prefix.
 */
package com.briladex.play.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small app values kept in SharedPreferences: device ids from the OAID SDK, the located
 * province and city, the update prompt bookkeeping, the push token and the last version seen.
 */
public class SpUtils {

    private static final String PREFS = "sp_utils";

    /**
     * Each key is only ever written with one type here; reading a key as a different type from the
     * one stored makes SharedPreferences throw ClassCastException.
     */
    private static final String KEY_OAID = "oaid";
    private static final String KEY_VAID = "vaid";
    private static final String KEY_AAID = "aaid";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_CITY = "city";
    /**
     * Prefix only: setOrderPush and getOrderPush append the skill id, so skill 42 uses the key
     * order_push_42.
     */
    private static final String KEY_ORDER_PUSH = "order_push_";
    private static final String KEY_SHOW_VERSION = "show_version";
    private static final String KEY_SHOW_VERSION_TIME = "show_version_time";
    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_LAST_VERSION_NAME = "last_version_name";
    private static final String KEY_LAST_VERSION = "last_version";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        // The empty string, not null, is the default, so a caller cannot tell an unset key from
        // one saved as empty.
        return prefs(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        // SharedPreferences treats putString with a null value as a removal, so a later read
        // returns the empty string again.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getOaid(Context context) {
        return getString(context, KEY_OAID);
    }

    public static void setOaid(Context context, String oaid) {
        putString(context, KEY_OAID, oaid);
    }

    public static void setVaid(Context context, String vaid) {
        putString(context, KEY_VAID, vaid);
    }

    public static void setAaid(Context context, String aaid) {
        putString(context, KEY_AAID, aaid);
    }

    public static String getProvince(Context context) {
        return getString(context, KEY_PROVINCE);
    }

    public static void setProvince(Context context, String province) {
        putString(context, KEY_PROVINCE, province);
    }

    public static String getCity(Context context) {
        return getString(context, KEY_CITY);
    }

    public static void setCity(Context context, String city) {
        putString(context, KEY_CITY, city);
    }

    /**
     * Stores the current point count of a skill's order push, one entry per skill.
     */
    public static void setOrderPush(Context context, long skillId, int pointNum) {
        // Overwrites the previous count for that skill only; other skills' keys are untouched.
        prefs(context).edit().putInt(KEY_ORDER_PUSH + skillId, pointNum).apply();
    }

    public static int getOrderPush(Context context, long skillId) {
        // 0 for a skill whose count was never stored.
        return prefs(context).getInt(KEY_ORDER_PUSH + skillId, 0);
    }

    /**
     * The version code the update prompt was last shown for.
     */
    public static int getShowVersion(Context context) {
        // 0 until setShowVersion has run.
        return prefs(context).getInt(KEY_SHOW_VERSION, 0);
    }

    public static void setShowVersion(Context context, int versionCode) {
        prefs(context).edit().putInt(KEY_SHOW_VERSION, versionCode).apply();
    }

    /**
     * When (ms) the update prompt was last shown, 0 if never.
     */
    public static long getShowVersionTime(Context context) {
        return prefs(context).getLong(KEY_SHOW_VERSION_TIME, 0L);
    }

    public static void setShowVersionTime(Context context, long timeMillis) {
        prefs(context).edit().putLong(KEY_SHOW_VERSION_TIME, timeMillis).apply();
    }

    public static void setPushToken(Context context, String token) {
        putString(context, KEY_PUSH_TOKEN, token);
    }

    public static String getPushToken(Context context) {
        return getString(context, KEY_PUSH_TOKEN);
    }

    public static String getLastVersionName(Context context) {
        return getString(context, KEY_LAST_VERSION_NAME);
    }

    public static void setLastVersionName(Context context, String versionName) {
        putString(context, KEY_LAST_VERSION_NAME, versionName);
    }

    public static int getLastVersion(Context context) {
        // Stored under a different key from the version name, so the two are written independently
        // and can disagree.
        return prefs(context).getInt(KEY_LAST_VERSION, 0);
    }

    public static void setLastVersion(Context context, int version) {
        prefs(context).edit().putInt(KEY_LAST_VERSION, version).apply();
    }
}
