/*
 * Stores boolean flags in the app's default SharedPreferences and reaches them through a lazily
 * created singleton. Each getter and setter pair reads and writes a single key. Reads default to
 * false, so a flag stays false until its setter stores true. Writes use commit(), which saves
 * synchronously on the calling thread.
 */
package com.briladex.play.guide;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.briladex.play.application.MXApplication;

public class GuidePreferences {
    /**
     * Created on the first getInstance call.
     */
    private static GuidePreferences instance;
    private SharedPreferences preferences;

    public static GuidePreferences getInstance() {
        if (instance == null) {
            synchronized (GuidePreferences.class) {
                // The null check is repeated under the lock, so two threads arriving together
                // create only one instance.
                if (instance == null) {
                    instance = new GuidePreferences();
                }
            }
        }
        return instance;
    }

    private GuidePreferences() {
        // Needs MXApplication.get() to return a usable context by the time getInstance is first
        // called.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(MXApplication.get());
    }

    public boolean isPlayBanner() {
        // Returns false when the key has never been written.
        return   preferences.getBoolean("play_banner", false);
    }

    public void setPlayBanner(boolean isPlayBanner) {
        // commit() blocks until the write finishes and returns a success flag, which is not used
        // here.
        preferences.edit().putBoolean("play_banner", isPlayBanner).commit();
    }

    public boolean isPlaySkill() {
        return   preferences.getBoolean("play_skill", false);
    }

    public void setPlaySkill(boolean isPlaySkill) {
        preferences.edit().putBoolean("play_skill", isPlaySkill).commit();
    }

    public boolean isRoomEmotionCollect() {
        return   preferences.getBoolean("room_emotion_collect", false);
    }

    /**
     * Despite the parameter name, this setter writes only the room_emotion_collect key.
     */
    public void setRoomEmotionCollect(boolean isPlaySkill) {
        preferences.edit().putBoolean("room_emotion_collect", isPlaySkill).commit();
    }

    public boolean isRoomEmotionApplySeat() {
        return   preferences.getBoolean("room_emotion_applyseat", false);
    }

    public void setRoomEmotionApplySeat(boolean isPlaySkill) {
        preferences.edit().putBoolean("room_emotion_applyseat", isPlaySkill).commit();
    }

    public boolean isRoomEmotionGift() {
        return   preferences.getBoolean("room_emotion_gift", false);
    }

    public void setRoomEmotionGift(boolean isPlaySkill) {
        preferences.edit().putBoolean("room_emotion_gift", isPlaySkill).commit();
    }

    public boolean isRoomEmotionGuest() {
        return   preferences.getBoolean("room_emotion_guest", false);
    }

    /**
     * Writes only room_emotion_guest; each setter below likewise touches just its own key.
     */
    public void setRoomEmotionGuest(boolean isPlaySkill) {
        preferences.edit().putBoolean("room_emotion_guest", isPlaySkill).commit();
    }

    public boolean isRoomOrderOrder() {
        return   preferences.getBoolean("room_order_order", false);
    }

    public void setRoomOrderOrder(boolean isPlaySkill) {
        preferences.edit().putBoolean("room_order_order", isPlaySkill).commit();
    }

    public boolean isRoomOrderGuest() {
        return   preferences.getBoolean("room_order_guest", false);
    }

    public void setRoomOrderGuest(boolean isPlaySkill) {
        preferences.edit().putBoolean("room_order_guest", isPlaySkill).commit();
    }

    public boolean isRoomFmProtect() {
        return   preferences.getBoolean("room_fm_protect", false);
    }

    public void setRoomFmProtect(boolean isPlaySkill) {
        preferences.edit().putBoolean("room_fm_protect", isPlaySkill).commit();
    }

    public boolean isRoomFmGift() {
        return   preferences.getBoolean("room_fm_gift", false);
    }

    public void setRoomFmGift(boolean isPlaySkill) {
        preferences.edit().putBoolean("room_fm_gift", isPlaySkill).commit();
    }

    public boolean isRoomProtect() {
        return   preferences.getBoolean("room_protect", false);
    }

    public void setRoomProtect(boolean isPlaySkill) {
        // Like the others, this overwrites the stored value on every call, so passing false resets
        // the flag.
        preferences.edit().putBoolean("room_protect", isPlaySkill).commit();
    }


}
