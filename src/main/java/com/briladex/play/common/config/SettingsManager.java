/*
 * Persists app switches and per-key timestamps in one JsonPreference store, reached through a
 * lazily created single shared instance. Each getter reads a fixed key with a built-in default,
 * and each setter writes the same key, so a getter and its setter must keep the key string
 * identical.
 */
package com.briladex.play.common.config;

import com.briladex.play.sdk.JsonPreference;

public class SettingsManager {
    private static SettingsManager instance;
    private JsonPreference store;

    /**
     * Locks on the class only while the instance is still null, so later calls return the stored
     * instance without locking.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    private SettingsManager() {
        store = new JsonPreference("setting.json", false);
    }

    public boolean isSoundEnabled() {
        // Sound, shock and message switches read as enabled until first written; the agreement
        // flag below reads as false.
        return store.getBoolean("sound_status", true);
    }

    public void setSoundEnabled(boolean enabled) {
        store.putBoolean("sound_status", enabled);
    }

    public boolean isShockEnabled() {
        return store.getBoolean("shock_status", true);
    }

    public void setShockEnabled(boolean enabled) {
        store.putBoolean("shock_status", enabled);
    }

    public boolean isMessageEnabled() {
        return store.getBoolean("message_status", true);
    }

    public void setMessageEnabled(boolean enabled) {
        store.putBoolean("message_status", enabled);
    }

    public boolean isAgreed() {
        return store.getBoolean("agree_status", false);
    }

    public void setAgreed(boolean agreed) {
        store.putBoolean("agree_status", agreed);
    }

    public long getPhoneTime(String phone) {
        // Keys are built per value, e.g. phone "123" uses key "phone_123", and a key never written
        // reads as 0.
        return store.getLong("phone_" + phone,0L);
    }

    public void setPhoneTime(String phone, long time) {
        store.putLong("phone_" + phone, time);
    }

    public long getYouthTime(long uid) {
        return store.getLong("Youth_" + uid,0L);
    }

    public void setYouthTime(long uid, long time) {
        store.putLong("Youth_" + uid, time);
    }

    public String getOfficialAccount() {
        return store.getString("mx_official_account", "");
    }

    public void setOfficialAccount(String account) {
        store.putString("mx_official_account", account);
    }
    /**
     * 自动插麦开关，默认为0
     */
    public int getAutoMixFlag(){
        return store.getInt("yx_auto_mix_flag", 0);
    }

    public void setAutoMixFlag(int flag) {
        store.putInt("yx_auto_mix_flag", flag);
    }
}
